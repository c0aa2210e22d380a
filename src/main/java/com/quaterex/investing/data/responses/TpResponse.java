/*
 * Response whose payload is a plain string array, which this class also declares as its own data
 * field.
 */
package com.quaterex.investing.data.responses;

public class TpResponse extends BaseResponse<String[]> {
    public String[] data;
}
