/*
 * Reply whose Data lists link_info entries of type PairAndAcreen.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;
import java.util.List;

public class GetLinkInfoResponse extends BaseResponse<GetLinkInfoResponse.Data> implements Serializable {


    public static class Data {
       public List<PairAndAcreen> link_info;
    }
}
