/*
 * Wraps one Data whose flags_attr list gives, per country_ID, a flag value and two 32x32 image
 * variants.
 */
package com.quaterex.investing_base.model.responses;

import java.util.List;

public class FlagResponse extends BaseResponse<FlagResponse.Data> {
    public class Data{
        public List<FlagItem>  flags_attr;
    }
    public class FlagItem{
        public String country_ID;
        public String flag;
        public String flag_image_32x32;
        public String flag_image_32x32_flat;
    }
}
