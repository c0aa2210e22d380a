/*
 * A plain field holder pairing a URL with the article, pair, comment and screen ids it resolves
 * to.
 */
package com.quaterex.investing_base.model.responses;

public class PairAndAcreen {
	public String url;
	public String article_ID;
	public String pair_ID;
	public String commentID;
	public boolean url_not_found;
	public int screen_ID;
	public int comment_type;
}
