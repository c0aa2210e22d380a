/*
 * Response model whose data payload is a list of screens, each pairing a screen ID string with
 * that screen's alert counter values.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.AlertCounterValue;

import java.util.ArrayList;

public class AlertCounterValueResponse extends BaseResponse<ArrayList<AlertCounterValueResponse.Data>>{
    
    
    
    public static class Data {
        public String screen_ID;
        public AlertCounterValue screen_data;
    }
}
