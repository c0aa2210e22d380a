/*
 * Maps a response with a requested comment and its parent comment. SavedComment is Parcelable so
 * it can be passed between Android components, and it converts into the app's InstrumentComment
 * model. Parceling depends on writeToParcel and the private Parcel constructor handling the same
 * thirteen string fields in the same order.
 */
package com.quaterex.investing_base.model.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaterex.investing_base.model.entities.InstrumentComment;

import java.util.ArrayList;

public class SavedCommentResponse extends BaseResponse<ArrayList<SavedCommentResponse.SavedCommentData>> {

    private static final long serialVersionUID = 5291595596770962823L;

    public static class SavedCommentData {
        public String screen_ID;
        public SavedCommentScreenData screen_data;

    }

    public static class SavedCommentScreenData {
        public SavedCommentContainer comments;
    }

    public static class SavedCommentContainer {
        public SavedComment requested_comment;
        public SavedComment parent_comment;
    }

    public static class SavedComment implements Parcelable {
        public String CommentId;
        public String TotalReplies;
        private String UserId;
        private String UserName;
        private String UserImage;
        public String CommentText;
        private String CommentImage;
        private String CommentDate;
        public String title;
        public String comment_target_ID;
        public String comment_type;
        private String num_likes;
        private String num_dislikes;

        /**
         * The caller supplies the parent id, because SavedComment has no parent field.
         * TotalReplies and CommentDate are parsed from strings, so a null or non-numeric value
         * throws NumberFormatException. title, comment_target_ID and comment_type are not copied.
         */
        public InstrumentComment savedCommentToInstrumentComment(String parentCommentId) {

            InstrumentComment instrumentComment = new InstrumentComment();

            instrumentComment.CommentId = CommentId;
            instrumentComment.ParentCommentId = parentCommentId;
            instrumentComment.TotalReplies = Integer.parseInt(TotalReplies);
            instrumentComment.UserId = UserId;
            instrumentComment.UserName = UserName;
            instrumentComment.UserImage = UserImage;
            instrumentComment.CommentText = CommentText;
            instrumentComment.CommentImage = CommentImage;
            instrumentComment.CommentDate = Long.parseLong(CommentDate);
            instrumentComment.num_likes = num_likes;
            instrumentComment.num_dislikes = num_dislikes;
            return instrumentComment;

        }

        /**
         * 0 declares no special contents such as file descriptors in the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here must match the reads in the Parcel constructor. A swap would
         * silently load values into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.CommentId);
            dest.writeString(this.TotalReplies);
            dest.writeString(this.UserId);
            dest.writeString(this.UserName);
            dest.writeString(this.UserImage);
            dest.writeString(this.CommentText);
            dest.writeString(this.CommentImage);
            dest.writeString(this.CommentDate);
            dest.writeString(this.title);
            dest.writeString(this.comment_target_ID);
            dest.writeString(this.comment_type);
            dest.writeString(this.num_likes);
            dest.writeString(this.num_dislikes);
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild SavedComment objects and
         * arrays from a Parcel.
         */
        public static final Parcelable.Creator<SavedComment> CREATOR = new Parcelable.Creator<SavedComment>() {
            @Override
            public SavedComment createFromParcel(Parcel source) {
                return new SavedComment(source);
            }

            @Override
            public SavedComment[] newArray(int size) {
                return new SavedComment[size];
            }
        };

        /**
         * The only declared constructor, and it is private, so code outside this class rebuilds
         * instances through CREATOR. Reads follow the exact order of writeToParcel.
         */
        private SavedComment(Parcel parcel) {
            this.CommentId = parcel.readString();
            this.TotalReplies = parcel.readString();
            this.UserId = parcel.readString();
            this.UserName = parcel.readString();
            this.UserImage = parcel.readString();
            this.CommentText = parcel.readString();
            this.CommentImage = parcel.readString();
            this.CommentDate = parcel.readString();
            this.title = parcel.readString();
            this.comment_target_ID = parcel.readString();
            this.comment_type = parcel.readString();
            this.num_likes = parcel.readString();
            this.num_dislikes = parcel.readString();
        }
    }
}
