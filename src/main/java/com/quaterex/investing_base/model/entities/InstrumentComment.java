/*
 * Represents a comment on an instrument, with its author, text, image, vote counts, nested replies
 * and the user replied to, and carries it through a Parcel. writeToParcel and the Parcel
 * constructor must handle the same sequence of values. Replies are of this same type, so a comment
 * tree is written recursively through the typed list and rebuilt through this class's CREATOR.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InstrumentComment implements Parcelable {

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
    public boolean userVotedLike;
    public boolean userVotedDislike;
    public List<InstrumentComment> replied;
    public ReplyToUserData reply_to_user;

    /**
     * Vote flags start false. They aren't part of the Parcel, so a copy made by the Parcel
     * constructor also has them false.
     */
    public InstrumentComment() {
        userVotedLike = false;
        userVotedDislike = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CommentId);
        dest.writeString(this.ContentId);
        dest.writeString(this.ParentCommentId);
        dest.writeInt(this.TotalReplies);
        dest.writeString(this.UserId);
        dest.writeString(this.UserName);
        dest.writeString(this.UserImage);
        dest.writeString(this.CommentText);
        dest.writeString(this.CommentImage);
        dest.writeLong(this.CommentDate);
        dest.writeString(this.num_likes);
        dest.writeString(this.num_dislikes);
        // writeTypedList calls writeToParcel on each reply in turn, so nested replies are laid out
        // depth first inside this same Parcel. A null list is recorded as null and read back as
        // null by createTypedArrayList.
        dest.writeTypedList(this.replied);
        dest.writeParcelable(this.reply_to_user, flags);
    }

    protected InstrumentComment(Parcel in) {
        this.CommentId = in.readString();
        this.ContentId = in.readString();
        this.ParentCommentId = in.readString();
        this.TotalReplies = in.readInt();
        this.UserId = in.readString();
        this.UserName = in.readString();
        this.UserImage = in.readString();
        this.CommentText = in.readString();
        this.CommentImage = in.readString();
        this.CommentDate = in.readLong();
        this.num_likes = in.readString();
        this.num_dislikes = in.readString();
        this.replied = in.createTypedArrayList(InstrumentComment.CREATOR);
        // The class loader of ReplyToUserData is passed so that the Parcel can resolve the nested
        // Parcelable's class when reading it back.
        this.reply_to_user = in.readParcelable(ReplyToUserData.class.getClassLoader());
    }

    public static final Parcelable.Creator<InstrumentComment> CREATOR = new Parcelable.Creator<InstrumentComment>() {
        @Override
        public InstrumentComment createFromParcel(Parcel source) {
            return new InstrumentComment(source);
        }

        @Override
        public InstrumentComment[] newArray(int size) {
            return new InstrumentComment[size];
        }
    };
}
