package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.Sale;
import com.google.gson.n.c_2;

import java.io.Serializable;

/**
 * Payload read by Gson, with field names remapped through the annotations on each field.
 */
public class AndroidProductIDSResponse extends BaseResponse<AndroidProductIDSResponse.Data> {

    public class Data {
        @c_2("android_products")
        public Products products;

        /**
         * Describes up to two products and whether a sale applies, with its details.
         */
        public class Products implements Serializable {
            public Product product1;
            public Product product2;
            @c_2("sale_type")
            public String saleType;
            @c_2("sale")
            public boolean isSale;
            @c_2("sale_type_info")
            public Sale sale;

            public class Product implements Serializable {
                public String deal;
                public String name;
                public int period;
            }
        }
    }
}
