/*
 * Video item data with a scaled timestamp getter.
 */
package com.quaterex.investing.data.entities;

public class Video {
	public long video_id;
	public long video_time;
	public String title;
	public String description;
	public String news_link;
	public String filename;
	public String provider_name;
	public String poster;
	public String thumbnail;

	/**
	 * Multiplies video_time by BaseEntity.DATE_MULTIPLIER in long arithmetic; a zero time gives
	 * zero.
	 */
	public long getTimeStamp() {
		return video_time * BaseEntity.DATE_MULTIPLIER;
	}
}
