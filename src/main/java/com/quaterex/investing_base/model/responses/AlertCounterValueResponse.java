/*
 * Models a reply whose data is a list of screen entries, each pairing a screen ID string with an
 * AlertCounterValue.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.AlertCounterValue;

import java.util.ArrayList;

public class AlertCounterValueResponse extends BaseResponse<ArrayList<AlertCounterValueResponse.Data>> {


    public static class Data {
        public String screen_ID;
        public AlertCounterValue screen_data;
    }


}
