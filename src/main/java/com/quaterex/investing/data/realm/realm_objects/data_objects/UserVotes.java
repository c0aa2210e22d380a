/*
 * Realm model for a user's vote on a comment, keyed by commentId; vote is a free string. The plain
 * getters and setters and the realmGet$/realmSet$ accessors act on the same two fields.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class UserVotes extends RealmObject
		implements com_quaterex_investing_data_realm_realm_objects_data_objects_UserVotesRealmProxyInterface {

	/**
	 * As the Realm primary key, commentId allows at most one stored UserVotes row per comment, so
	 * a second vote for the same comment cannot sit beside the first as a separate row.
	 */
	@InvestingPrimaryKey
	@PrimaryKey
	private String commentId;
	private String vote;

	public UserVotes() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getCommentId() {
		return commentId;
	}

	public String getVote() {
		return vote;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}

	@Override
	public String realmGet$commentId() {
		return commentId;
	}

	@Override
	public String realmGet$vote() {
		return vote;
	}

	@Override
	public void realmSet$commentId(String commentId) {
		this.commentId = commentId;
	}

	@Override
	public void realmSet$vote(String vote) {
		this.vote = vote;
	}
}
