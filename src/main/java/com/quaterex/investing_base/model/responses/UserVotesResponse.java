/*
 * Maps a votes response: the payload list holds one UserVotesData per screen ID, whose screen data
 * holds a list of UserVotes, each pairing a comment ID with a vote string.
 */
package com.quaterex.investing_base.model.responses;

import java.util.ArrayList;
import java.util.List;

public class UserVotesResponse extends BaseResponse<ArrayList<UserVotesResponse.UserVotesData>> {

    public static class UserVotesData {
        public String screen_ID;
        public UserVotesScreenData screen_data;
    }

    public static class UserVotesScreenData {
        public List<UserVotes> votes;
    }

    public static class UserVotes {
        public String comment_id;
        public String vote;
    }
}
