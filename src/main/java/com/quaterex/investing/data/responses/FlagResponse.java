/*
 * Carries a list of flag entries, each tying a country_ID to a flag string and two 32x32 image
 * strings, one plain and one flat.
 */
package com.quaterex.investing.data.responses;

import java.util.List;

public class FlagResponse extends BaseResponse<FlagResponse.Data> {

    public class Data {
        public List<FlagItem> flags_attr;
    }

    public class FlagItem {

        public String country_ID;
        public String flag;
        public String flag_image_32x32;
        public String flag_image_32x32_flat;

    }
}
