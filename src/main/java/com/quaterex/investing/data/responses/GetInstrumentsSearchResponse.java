/*
 * Instrument search reply: Data carries the matched SearchInstrumentResult entries in pairs_attr
 * and a separate list of pair ID strings in pair_ids.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.SearchInstrumentResult;

import java.io.Serializable;
import java.util.ArrayList;

public class GetInstrumentsSearchResponse extends BaseResponse<GetInstrumentsSearchResponse.Data> implements Serializable {


    private static final long serialVersionUID = -5084762511518322995L;

    public static class Data {
        public ArrayList<SearchInstrumentResult> pairs_attr;
        public ArrayList<String> pair_ids;

    }
}
