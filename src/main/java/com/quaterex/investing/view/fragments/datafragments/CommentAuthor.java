/*
 * Holds the author name, image URL, content, date, reply image URL and reply id of one comment,
 * plus an optional comment id. Every field is set only by a constructor and read through a getter,
 * so an instance does not change after it is built.
 */
package com.quaterex.investing.view.fragments.datafragments;

public class CommentAuthor {

	private String name;
	private String imageUrl;
	private String commentContent;
	private String commentDate;
	private String replyImageUrl;
	private String replyId;
	private String commentId;

	public String getCommentId() {
		return commentId;
	}


	/**
	 * This constructor never sets commentId, so getCommentId returns null for objects built with
	 * it; use the seven-argument form when the id is needed.
	 */
	public CommentAuthor(String name, String imageUrl, String commentContent, String commentDate, String replyImageUrl, String replyId){
		this.name = name;
		this.imageUrl = imageUrl;
		this.commentContent = commentContent;
		this.commentDate = commentDate;
		this.replyImageUrl = replyImageUrl;
		this.replyId = replyId;
	}



	public CommentAuthor(String name, String imageUrl, String commentContent, String commentDate, String replyImageUrl, String replyId, String commentId){
		this.name = name;
		this.imageUrl = imageUrl;
		this.commentContent = commentContent;
		this.commentDate = commentDate;
		this.replyImageUrl = replyImageUrl;
		this.replyId = replyId;
		this.commentId = commentId;
	}

	public String getName() {
		return name;
	}



	public String getImageUrl() {
		return imageUrl;
	}



	public String getCommentContent() {
		return commentContent;
	}



	public String getCommentDate() {
		return commentDate;
	}



	public String getReplyImageUrl() {
		return replyImageUrl;
	}



	public String getReplyId() {
		return replyId;
	}
}
