/*
 * Wraps a list of screen entries, each pairing a screen_ID with the InstrumentAlertRegister entity
 * given as its screen_data.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.InstrumentAlertRegister;

import java.util.ArrayList;

public class GetInstrumentAlertsResponse extends BaseResponse<ArrayList<GetInstrumentAlertsResponse.data>> {


	private static final long serialVersionUID = 5201535597770962323L;

	public static class data{
		public String screen_ID;
		public InstrumentAlertRegister screen_data;
	}
}
