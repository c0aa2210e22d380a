package com.quaterex.investing_base.model.responses;

/**
 * Body carries only a return code string.
 */
public class AppfFlyerResponse extends BaseResponse<AppfFlyerResponse.Data> {

    public static class Data {
        public String retcode;
    }
}
