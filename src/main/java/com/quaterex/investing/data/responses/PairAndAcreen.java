/*
 * Pair, screen, URL, article and comment identifiers carried together, with a flag for a URL that
 * was not found.
 */
package com.quaterex.investing.data.responses;

public class PairAndAcreen {

	public String  pair_ID;
	public int     screen_ID;
	public String  url;
	public String  article_ID;
	public String  commentID;
	public int     comment_type;
	public boolean url_not_found;
}
