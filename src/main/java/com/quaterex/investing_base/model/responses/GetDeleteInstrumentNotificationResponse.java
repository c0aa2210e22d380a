/*
 * Carries a list of data entries, each pairing a screen_ID with an InstrumentDelete as its
 * screen_data.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.InstrumentDelete;

import java.util.ArrayList;

/**
 * to delete quote notification
 */
public class GetDeleteInstrumentNotificationResponse extends BaseResponse<ArrayList<GetDeleteInstrumentNotificationResponse.data>> {

    /**
     * Fixed serialization version identifier; changing it makes earlier Java-serialized forms
     * unreadable.
     */
    private static final long serialVersionUID = 5201535597770962323L;

    public static class data {
        public String screen_ID;
        public InstrumentDelete screen_data;
    }

}
