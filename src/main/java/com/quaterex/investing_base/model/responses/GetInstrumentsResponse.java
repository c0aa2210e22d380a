/*
 * Wraps one Data holding pairs_attr, an EntitiesList of Pairs_attr records.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.EntitiesList;
import com.quaterex.investing_base.model.entities.Pairs_attr;

public class GetInstrumentsResponse extends BaseResponse<GetInstrumentsResponse.Data> {

    public static class Data {

        public EntitiesList<Pairs_attr> pairs_attr;

    }
}
