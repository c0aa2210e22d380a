/*
 * Same shape as the AlertRegister reply, but each screen entry's screen_data is read as an
 * AlertStringRegister instead.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.AlertStringRegister;

import java.util.ArrayList;

public class GetAlertRegisterStringResponse extends BaseResponse<ArrayList<GetAlertRegisterStringResponse.data>> {

    private static final long serialVersionUID = 5201535597770962323L;

    public static class data {
         public String screen_ID;
        public AlertStringRegister screen_data;
    }
}
