/*
 * Declares twenty String getter/setter pairs for a SavedComment row, implemented by Realm's
 * generated proxy so gets and sets on a managed object go to the stored fields. Nine
 * parent_-prefixed pairs mirror unprefixed ones (comment_id, date, image, text, title,
 * total_replies and the three user_ fields), so one row holds values for two comments; target_id
 * and type have no parent_ counterpart.
 */
package io.realm;

/**
 * Accessor contract of SavedComment: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_base_model_realm_realm_objects_data_objects_SavedCommentRealmProxyInterface {
    public String realmGet$comment_id();
    public void realmSet$comment_id(String value);
    /**
     * Dates are text; ordering rows by them sorts by characters, not by time, unless their format
     * happens to sort the same way.
     */
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    /**
     * Each parent_ field is stored apart from its unprefixed twin, so setting one side leaves the
     * other as it was.
     */
    public String realmGet$parent_comment_id();
    public void realmSet$parent_comment_id(String value);
    public String realmGet$parent_date();
    public void realmSet$parent_date(String value);
    public String realmGet$parent_image();
    public void realmSet$parent_image(String value);
    public String realmGet$parent_text();
    public void realmSet$parent_text(String value);
    public String realmGet$parent_title();
    public void realmSet$parent_title(String value);
    public String realmGet$parent_total_replies();
    public void realmSet$parent_total_replies(String value);
    public String realmGet$parent_user_id();
    public void realmSet$parent_user_id(String value);
    public String realmGet$parent_user_image();
    public void realmSet$parent_user_image(String value);
    public String realmGet$parent_user_name();
    public void realmSet$parent_user_name(String value);
    public String realmGet$target_id();
    public void realmSet$target_id(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * Reply counts are held as text, so changing one means parsing it and writing it back as a
     * string.
     */
    public String realmGet$total_replies();
    public void realmSet$total_replies(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$user_id();
    public void realmSet$user_id(String value);
    public String realmGet$user_image();
    public void realmSet$user_image(String value);
    public String realmGet$user_name();
    public void realmSet$user_name(String value);
}
