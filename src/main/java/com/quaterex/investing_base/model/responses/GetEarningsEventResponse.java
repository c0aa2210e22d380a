/*
 * The payload type is a list of GetEarningsEventResponse itself, so each element is a full
 * response object whose screen_ID and EarningsAlertRegister screen_data are declared directly on
 * this class.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.EarningsAlertRegister;

import java.util.ArrayList;

/**
 * Response for register earnings event
 */
public class GetEarningsEventResponse extends BaseResponse<ArrayList<GetEarningsEventResponse>> {

    private static final long serialVersionUID = 5201535597770962323L;

    public String screen_ID;
    public EarningsAlertRegister screen_data;

}
