package io.realm;

/**
 * Accessor contract of UserVotes: one realmGet$/realmSet$ pair per persisted field, named after the field.
 */
public interface com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxyInterface {
    public String realmGet$commentId();
    public void realmSet$commentId(String value);
    public String realmGet$vote();
    public void realmSet$vote(String value);
}
