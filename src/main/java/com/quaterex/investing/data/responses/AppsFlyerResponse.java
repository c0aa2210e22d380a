/*
 * Response model whose payload carries only a return code string.
 */
package com.quaterex.investing.data.responses;

public class AppsFlyerResponse extends BaseResponse<AppsFlyerResponse.Data> {
    
    
    public static class Data {
        public String retcode;
    }

}
