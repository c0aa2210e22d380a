/*
 * Declares seven String getter/setter pairs for an Author row, implemented by Realm's generated
 * proxy to read and write the stored fields.
 */
package io.realm;

/**
 * Accessor contract of Author: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_data_realm_realm_objects_data_objects_AuthorRealmProxyInterface {
    /**
     * Img and Name keep the capital of their field names; renaming an accessor alone breaks its
     * match with the field.
     */
    public String realmGet$Img();
    public void realmSet$Img(String value);
    public String realmGet$Name();
    public void realmSet$Name(String value);
    public String realmGet$active();
    public void realmSet$active(String value);
    public String realmGet$author_ID();
    public void realmSet$author_ID(String value);
    public String realmGet$domain_ID();
    public void realmSet$domain_ID(String value);
    public String realmGet$order();
    public void realmSet$order(String value);
    public String realmGet$row_ID();
    public void realmSet$row_ID(String value);
}
