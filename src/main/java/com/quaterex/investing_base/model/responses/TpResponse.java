/*
 * Response with a String array payload type and its own public String array field, data.
 */
package com.quaterex.investing_base.model.responses;

public class TpResponse extends BaseResponse<String[]> {
    public String[] data;
}
