/*
 * Represents one comment (author, text, image, date, like and dislike counts, nested replies and
 * the user it answers) and passes it between components as a Parcel. Reading and writing keep the
 * same order. Replies are written as a typed list of this same class, so a whole reply tree
 * travels recursively.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InstrumentComment implements Parcelable {

	/**
	 * The two vote flags are not written to the Parcel, so a rebuilt comment has both set to
	 * false.
	 */
	public boolean userVotedLike = false;
	public boolean userVotedDislike = false;

	public String CommentId;
	public String ContentId;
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
	public List<InstrumentComment> replied;
	public ReplyToUserData reply_to_user;

	public InstrumentComment() {
	}

	protected InstrumentComment(Parcel in) {
		CommentId = in.readString();
		ContentId = in.readString();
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
		// Reads the replies with this class's own CREATOR, matching writeTypedList in
		// writeToParcel; a null list written there reads back as null.
		replied = in.createTypedArrayList(InstrumentComment.CREATOR);
		// ReplyToUserData's class loader is needed to rebuild the nested Parcelable, and this read
		// must stay last to match writeToParcel.
		reply_to_user = in.readParcelable(ReplyToUserData.class.getClassLoader());
	}

	public static final Creator<InstrumentComment> CREATOR = new Creator<InstrumentComment>() {
		@Override
		public InstrumentComment createFromParcel(Parcel in) {
			return new InstrumentComment(in);
		}

		@Override
		public InstrumentComment[] newArray(int size) {
			return new InstrumentComment[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(CommentId);
		dest.writeString(ContentId);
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
		dest.writeTypedList(replied);
		dest.writeParcelable(reply_to_user, flags);
	}
}
