/*
 * Reply whose Data holds the instrument attributes as an EntitiesList of Pairs_attr under the
 * pairs_attr key.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.EntitiesList;
import com.quaterex.investing.data.entities.Pairs_attr;

public class GetInstrumentsResponse extends BaseResponse<GetInstrumentsResponse.Data>{
    public static class Data {
        public EntitiesList<Pairs_attr> pairs_attr;
    }
}
