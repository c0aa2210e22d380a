/*
 * A response whose list entries have no fields, so only the fields inherited from BaseResponse
 * carry information.
 */
package com.quaterex.investing_base.model.responses;

import java.util.ArrayList;

public class SimpleResponse extends BaseResponse<ArrayList<SimpleResponse.Data>> {

    public static class Data {

    }
}
