/*
 * The class serves as its own list element: the payload is a list of GetEarningsEventResponse,
 * each using only screen_ID and screen_data.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.EarningsAlertRegister;

import java.util.ArrayList;

public class GetEarningsEventResponse extends BaseResponse<ArrayList<GetEarningsEventResponse>> {

    private static final long serialVersionUID = 5201535597770962323L;

    public String screen_ID;
    public EarningsAlertRegister screen_data;
}
