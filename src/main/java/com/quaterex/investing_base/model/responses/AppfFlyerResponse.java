/*
 * Models a reply whose data holds just a retcode string, built on the imported BaseResponse.
 */
package com.quaterex.investing_base.model.responses;
import com.quaterex.investing.data.responses.BaseResponse;

public class AppfFlyerResponse extends BaseResponse<AppfFlyerResponse.Data> {

    public static class Data {
        public String retcode;
    }
}
