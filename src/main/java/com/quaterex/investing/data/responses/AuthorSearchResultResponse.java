/*
 * Response model for an author search; the payload lists authors, and each author can be copied
 * into the realm Author data object.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthorSearchResultResponse extends BaseResponse<AuthorSearchResultResponse.Data> implements Serializable {

    public class Data {
        public ArrayList<Author> authors;
    }

    public class Author{
        public String dataID;
        public long priority;
        public String name;
        public String link;
        public String image;
        public boolean isFromRecentSearch;

        /**
         * dataID fills both the author ID and the row ID, and link is stored as the domain ID;
         * priority and the recent-search flag are not copied.
         */
        public com.quaterex.investing.data.realm.realm_objects.data_objects.Author toRealmObject(){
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
