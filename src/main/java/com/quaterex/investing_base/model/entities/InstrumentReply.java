/*
 * Holds a single reply to an instrument comment, carries it through a Parcel, and can be converted
 * into an InstrumentComment. Its Parcel layout is the comment layout without ContentId, the nested
 * reply list and the replied-to user. The Parcel constructor must read values in the order
 * writeToParcel writes them, since Parcel reads are positional.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class InstrumentReply implements Parcelable {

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
    public boolean userVotedLike;
    public boolean userVotedDislike;

    public InstrumentReply() {
        userVotedLike = false;
        userVotedDislike = false;
    }

    /**
     * Copies the shared fields into a new InstrumentComment. ContentId and replied are set to null
     * explicitly, and reply_to_user is left unset, so the result has no content id, no children
     * and no replied-to user. The vote flags are not copied, so the result keeps the false values
     * from the InstrumentComment constructor even if this reply was voted on.
     */
    public InstrumentComment instrumentReplyToInstrumentComment() {
        InstrumentComment instrumentComment = new InstrumentComment();
        instrumentComment.CommentId = CommentId;
        instrumentComment.ContentId = null;
        instrumentComment.ParentCommentId = ParentCommentId;
        instrumentComment.TotalReplies = TotalReplies;
        instrumentComment.UserId = UserId;
        instrumentComment.UserName = UserName;
        instrumentComment.UserImage = UserImage;
        instrumentComment.CommentText = CommentText;
        instrumentComment.CommentImage = CommentImage;
        instrumentComment.CommentDate = CommentDate;
        instrumentComment.num_likes = num_likes;
        instrumentComment.num_dislikes = num_dislikes;
        instrumentComment.replied = null;
        return instrumentComment;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The vote flags aren't written. After a round trip through a Parcel, both are false because
     * the Parcel constructor never assigns them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CommentId);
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
    }

    /**
     * Reads the eleven values in write order. CommentDate is a primitive long, so it is read
     * directly with no presence byte.
     */
    protected InstrumentReply(Parcel in) {
        this.CommentId = in.readString();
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
    }

    public static final Parcelable.Creator<InstrumentReply> CREATOR = new Parcelable.Creator<InstrumentReply>() {
        @Override
        public InstrumentReply createFromParcel(Parcel source) {
            return new InstrumentReply(source);
        }

        @Override
        public InstrumentReply[] newArray(int size) {
            return new InstrumentReply[size];
        }
    };
}
