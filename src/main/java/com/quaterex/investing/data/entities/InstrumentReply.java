/*
 * Represents a reply to a comment, with the same author, text, image, date and vote fields as
 * InstrumentComment but without a content id, nested replies or a reply target. It travels as a
 * Parcel, read and written in one shared field order. It can be turned into an InstrumentComment
 * so replies and comments can be handled as one type.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class InstrumentReply implements Parcelable {

	/**
	 * These flags are not parcelled, so both read back false after a round trip, and the
	 * conversion below does not copy them.
	 */
	public boolean userVotedLike = false;
	public boolean userVotedDislike = false;

	public String CommentId;
	public String ParentCommentId;
	public int TotalReplies;
	public String UserId;
	public String UserName;
	public String UserImage;
	public String CommentText;
	public String CommentImage;
	public long CommentDate;
	public String num_likes;
	public String num_dislikes;

	public InstrumentReply() {
	}

	protected InstrumentReply(Parcel in) {
		CommentId = in.readString();
		ParentCommentId = in.readString();
		TotalReplies = in.readInt();
		UserId = in.readString();
		UserName = in.readString();
		UserImage = in.readString();
		CommentText = in.readString();
		CommentImage = in.readString();
		CommentDate = in.readLong();
		num_likes = in.readString();
		num_dislikes = in.readString();
	}

	public static final Creator<InstrumentReply> CREATOR = new Creator<InstrumentReply>() {
		@Override
		public InstrumentReply createFromParcel(Parcel in) {
			return new InstrumentReply(in);
		}

		@Override
		public InstrumentReply[] newArray(int size) {
			return new InstrumentReply[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Builds a fresh InstrumentComment field by field. ContentId and replied are set to null and
	 * reply_to_user keeps its default null, so the result is a leaf comment with no content id.
	 * Its vote flags start false whatever this reply holds.
	 */
	public InstrumentComment instrumentReplyToInstrumentComment() {
		InstrumentComment instrumentComment = new InstrumentComment();

		instrumentComment.CommentId = this.CommentId;
		instrumentComment.ContentId = null;
		instrumentComment.ParentCommentId = this.ParentCommentId;
		instrumentComment.TotalReplies = this.TotalReplies;
		instrumentComment.UserId = this.UserId;
		instrumentComment.UserName = this.UserName;
		instrumentComment.UserImage = this.UserImage;
		instrumentComment.CommentText = this.CommentText;
		instrumentComment.CommentImage = this.CommentImage;
		instrumentComment.CommentDate = this.CommentDate;
		instrumentComment.num_likes = this.num_likes;
		instrumentComment.num_dislikes = this.num_dislikes;
		instrumentComment.replied = null;

		return instrumentComment;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(CommentId);
		dest.writeString(ParentCommentId);
		dest.writeInt(TotalReplies);
		dest.writeString(UserId);
		dest.writeString(UserName);
		dest.writeString(UserImage);
		dest.writeString(CommentText);
		dest.writeString(CommentImage);
		dest.writeLong(CommentDate);
		dest.writeString(num_likes);
		dest.writeString(num_dislikes);
	}
}
