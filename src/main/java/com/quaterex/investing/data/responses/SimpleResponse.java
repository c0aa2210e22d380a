/*
 * Response whose Data entries declare no fields, so only BaseResponse's own fields carry
 * information.
 */
package com.quaterex.investing.data.responses;

import java.util.ArrayList;

public class SimpleResponse extends BaseResponse<ArrayList<SimpleResponse.Data>> {

    public static class Data
    {}
}
