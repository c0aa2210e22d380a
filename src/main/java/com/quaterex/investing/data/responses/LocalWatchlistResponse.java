/*
 * Watchlist payload with a boolean status and the pair IDs, which Gson reads from the "pair_ids"
 * key.
 */
package com.quaterex.investing.data.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocalWatchlistResponse extends BaseResponse<LocalWatchlistResponse.Data> implements Serializable {

	public static class Data {

		@SerializedName("status")
		public boolean status;
		@SerializedName("pair_ids")
		public List<Long> watchlistPairIds;
	}
}
