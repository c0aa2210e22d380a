/*
 * Response whose payload is a list of screens, each holding votes as pairs of a vote string and
 * the comment_id it applies to.
 */
package com.quaterex.investing.data.responses;

import java.util.ArrayList;
import java.util.List;

public class UserVotesResponse extends BaseResponse<ArrayList<UserVotesResponse.UserVotesData>> {

    public static class UserVotes {
        public String vote;
        public String comment_id;
    }

    public static class UserVotesScreenData {
        public List<UserVotes> votes;
    }

    public static class UserVotesData {
        public String screen_ID;
        public UserVotesScreenData screen_data;
    }
}
