// Stand-in for Firebase App Indexing's Action (com.google.firebase.appindexing.Action; firebase-appindexing is
// refused by the registry): an action type and the object (name, url) it is about, as the Builder is given them.
package com.google.firebase.appindexing;

public final class Action {

    private final String type;
    private final String objectName;
    private final String objectUrl;

    private Action(String type, String objectName, String objectUrl) {
        this.type = type;
        this.objectName = objectName;
        this.objectUrl = objectUrl;
    }

    @Override
    public String toString() {
        return type + " " + objectName + " " + objectUrl;
    }

    public static final class Builder {

        public static final String VIEW_ACTION = "ViewAction";

        private final String type;
        private String objectName;
        private String objectUrl;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(String name, String url) {
            objectName = name;
            objectUrl = url;
            return this;
        }

        public Action build() {
            return new Action(type, objectName, objectUrl);
        }
    }
}
