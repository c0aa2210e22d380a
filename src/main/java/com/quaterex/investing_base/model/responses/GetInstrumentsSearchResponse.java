/*
 * Wraps one Data with two lists: pair_ids holds plain Strings and pairs_attr holds
 * SearchInstrumentResult records. Nothing here ties their sizes or order together.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.SearchInstrumentResult;

import java.io.Serializable;
import java.util.ArrayList;

public class GetInstrumentsSearchResponse extends BaseResponse<GetInstrumentsSearchResponse.Data> implements Serializable {

    /**
     * This class keeps its own serialization version identifier.
     */
    private static final long serialVersionUID = -5084762511518322995L;

    public static class Data {
        public ArrayList<String> pair_ids;
        public ArrayList<SearchInstrumentResult> pairs_attr;
    }
}
