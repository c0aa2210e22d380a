/*
 * Wraps one Data holding link_info, a list of PairAndAcreen entries from this package.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;
import java.util.List;

public class GetLinkInfoResponse extends BaseResponse<GetLinkInfoResponse.Data> implements Serializable {

    public static class Data {
        public List<PairAndAcreen> link_info;

    }
}
