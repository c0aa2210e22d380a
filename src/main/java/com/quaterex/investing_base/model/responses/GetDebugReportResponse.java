/*
 * Its Data type declares no fields, so the reply carries only what BaseResponse itself holds.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;

public class GetDebugReportResponse extends BaseResponse<GetDebugReportResponse.Data> implements Serializable {

    public static class Data {
    }

}
