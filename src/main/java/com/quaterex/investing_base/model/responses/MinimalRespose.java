/*
 * A bare response shape that reuses nested types of the shared BaseResponse for system, error and
 * configuration blocks, plus routing and client fields, without any data payload.
 */
package com.quaterex.investing_base.model.responses;

import java.util.List;
import com.quaterex.investing.data.responses.BaseResponse;
import com.quaterex.investing.data.responses.TrackingValues;

public class MinimalRespose {
	
	public BaseResponse.System system;
	public BaseResponse.StatusFields error;
	public String zmq_col;
	public String[] zmq;
	public BaseResponse.Configuration conf;
	public List<TrackingValues> tracking;
	public String ccode;
	public String ip;
	public String ittl;
}
