/*
 * Carries a list of data entries, each pairing a screen_ID with an EconomicAlertRegister as its
 * screen_data.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.EconomicAlertRegister;

import java.util.ArrayList;

/**
 * Response for register calendar notification
 */
public class GetEventRegisterResponse extends BaseResponse<ArrayList<GetEventRegisterResponse.data>> {

    /**
     * Fixed serialization version identifier; changing it makes earlier Java-serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 5201535597770962323L;

    public static class data {
        public String screen_ID;
        public EconomicAlertRegister screen_data;
    }


}
