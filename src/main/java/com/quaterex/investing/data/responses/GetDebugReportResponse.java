/*
 * Reply to a debug report; its Data payload type declares no fields.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;

public class GetDebugReportResponse extends BaseResponse<GetDebugReportResponse.Data> implements Serializable{

    public static class Data {
    }

}
