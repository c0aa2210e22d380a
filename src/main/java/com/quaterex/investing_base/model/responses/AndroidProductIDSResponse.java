/*
 * Models a reply describing two Android products and any sale information. Gson names map the JSON
 * keys android_products, sale_type, sale_type_info and sale onto differently named fields.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.Sale;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidProductIDSResponse extends BaseResponse<AndroidProductIDSResponse.Data> {

    public class Data {
        @SerializedName("android_products")
        public Products products;

        public class Products implements Serializable {
            @SerializedName("sale_type")
            public String saleType;
            @SerializedName("sale_type_info")
            public Sale sale;
            @SerializedName("sale")
            public boolean isSale;
            /**
             * Product1 and Product2 have identical fields but stay distinct types, so each is
             * filled from the JSON object under its own field name.
             */
            public Product1 product1;
            public Product2 product2;

            public class Product1 implements Serializable {
                public String name;
                public String deal;
                public int period;
            }

            public class Product2 implements Serializable {
                public String name;
                public String deal;
                public int period;
            }

        }
    }


}
