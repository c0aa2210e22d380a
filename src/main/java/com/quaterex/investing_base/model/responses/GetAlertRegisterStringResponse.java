/*
 * Carries a list of data entries, each pairing a screen_ID with an AlertStringRegister as its
 * screen_data.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.AlertStringRegister;

import java.util.ArrayList;

/**
 * Response of register notification with string alertId
 */
public class GetAlertRegisterStringResponse extends BaseResponse<ArrayList<GetAlertRegisterStringResponse.data>> {

    /**
     * Several sibling responses declare this same value; each class checks only its own, so the
     * sharing causes no clash.
     */
    private static final long serialVersionUID = 5201535597770962323L;

    public static class data {
        public String screen_ID;
        public AlertStringRegister screen_data;
    }


}
