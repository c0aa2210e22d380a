/*
 * Models an author search reply as a list of author hits and converts a hit into the Realm Author
 * data object.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthorSearchResultResponse extends BaseResponse<AuthorSearchResultResponse.Data> implements Serializable {

    public class Data {
        public ArrayList<Author> authors;
    }


    public class Author {
        public String dataID;
        public String name;
        public String image;
        public String link;
        public boolean isFromRecentSearch;
        public long priority;

        /**
         * dataID fills both author_ID and row_ID, so an id of "42" sets both to "42". The link is
         * stored as domain_ID, and isFromRecentSearch and priority are dropped.
         */
        public com.quaterex.investing.data.realm.realm_objects.data_objects.Author toRealmObject() {
            com.quaterex.investing.data.realm.realm_objects.data_objects.Author author = new com.quaterex.investing.data.realm.realm_objects.data_objects.Author();
            author.setAuthor_ID(dataID);
            author.setName(name);
            author.setImg(image);
            author.setDomain_ID(link);
            author.setRow_ID(dataID);

            return author;
        }
    }
}
