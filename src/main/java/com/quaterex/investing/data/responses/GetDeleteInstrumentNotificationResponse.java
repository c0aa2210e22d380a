/*
 * Wraps a list of screen entries, each pairing a screen_ID with an InstrumentDelete entity given
 * as its screen_data.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.InstrumentDelete;

import java.util.ArrayList;

public class GetDeleteInstrumentNotificationResponse extends BaseResponse<ArrayList<GetDeleteInstrumentNotificationResponse.data>> {


	private static final long serialVersionUID = 5201535597770962323L;

	public static class data{
		public String screen_ID;
		public InstrumentDelete screen_data;
	}
}
