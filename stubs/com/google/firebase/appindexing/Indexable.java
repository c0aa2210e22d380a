// Stand-in for Firebase App Indexing's Indexable (com.google.firebase.appindexing.Indexable; firebase-appindexing is
// refused by the registry): a name and url, as the Builder is given them.
package com.google.firebase.appindexing;

public interface Indexable {

    String getName();

    String getUrl();

    class Builder {

        private String name;
        private String url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Indexable build() {
            final String builtName = name;
            final String builtUrl = url;
            return new Indexable() {
                @Override
                public String getName() {
                    return builtName;
                }

                @Override
                public String getUrl() {
                    return builtUrl;
                }
            };
        }
    }
}
