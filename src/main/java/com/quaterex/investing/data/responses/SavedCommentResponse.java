/*
 * Saved-comment payload pairing a requested comment with its parent comment. SavedComment can be
 * converted to an InstrumentComment and passed between Android components as a Parcelable, writing
 * and reading its thirteen string fields in one fixed order.
 */
package com.quaterex.investing.data.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaterex.investing.data.entities.InstrumentComment;

import java.util.ArrayList;

public class SavedCommentResponse extends BaseResponse<ArrayList<SavedCommentResponse.SavedCommentData>> {

	private static final long serialVersionUID = 5291595596770962823L;

	public static class SavedCommentData {

		public String                   screen_ID;
		public SavedCommentScreenData   screen_data;
	}

	public static class SavedCommentScreenData {

		public SavedCommentContainer  comments;
	}

	public static class SavedCommentContainer {

		public SavedComment  requested_comment;
		public SavedComment  parent_comment;

	}

	/**
	 * Every field is kept as a string, numeric ones included; they are parsed only during
	 * conversion.
	 */
	public static class SavedComment implements Parcelable {

		private String num_likes;
		private String num_dislikes;
		public  String CommentId;
		public  String TotalReplies;
		private String UserId;
		private String UserName;
		private String UserImage;
		public  String CommentText;
		private String CommentImage;
		private String CommentDate;
		public String title;
		public String comment_target_ID;
		public String comment_type;

		/**
		 * parentId comes from the caller rather than from this object. TotalReplies and
		 * CommentDate are parsed, so a null or non-numeric value throws NumberFormatException.
		 * title, comment_target_ID and comment_type are not copied.
		 */
		public InstrumentComment savedCommentToInstrumentComment(String parentId){
			InstrumentComment instrumentComment = new InstrumentComment();
			instrumentComment.CommentId = this.CommentId;
			instrumentComment.ParentCommentId = parentId;
			instrumentComment.TotalReplies = Integer.parseInt(this.TotalReplies);
			instrumentComment.UserId = this.UserId;
			instrumentComment.UserName = this.UserName;
			instrumentComment.UserImage = this.UserImage;
			instrumentComment.CommentText = this.CommentText;
			instrumentComment.CommentImage = this.CommentImage;
			instrumentComment.CommentDate = Long.parseLong(this.CommentDate);
			instrumentComment.num_likes = this.num_likes;
			instrumentComment.num_dislikes = this.num_dislikes;
			return instrumentComment;
		}

		@Override
		public int describeContents() {
			// Returns 0 because only strings are written, with no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This write order must match the read order in the Parcel constructor field for
			// field; num_likes and num_dislikes come last in both.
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
		 * Reads the strings back in the order writeToParcel wrote them. It is private and is
		 * reached through CREATOR.
		 */
		private SavedComment(Parcel in) {
			this.CommentId = in.readString();
			this.TotalReplies = in.readString();
			this.UserId = in.readString();
			this.UserName = in.readString();
			this.UserImage = in.readString();
			this.CommentText = in.readString();
			this.CommentImage = in.readString();
			this.CommentDate = in.readString();
			this.title = in.readString();
			this.comment_target_ID = in.readString();
			this.comment_type = in.readString();
			this.num_likes = in.readString();
			this.num_dislikes = in.readString();
		}
		/**
		 * Android rebuilds SavedComment objects from a Parcel through this field.
		 */
		public static final Parcelable.Creator<SavedComment> CREATOR = new Parcelable.Creator<SavedComment>() {
			public SavedComment createFromParcel(Parcel in) {
				return new SavedComment(in);
			}

			public SavedComment[] newArray(int size) {
				return new SavedComment[size];
			}
		};

	}
}
