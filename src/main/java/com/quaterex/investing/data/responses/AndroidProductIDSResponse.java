/*
 * Response model for the in-app products on offer: two products, each with a deal, name and
 * period, plus a sale flag, sale type and sale details. getItems returns the products.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.Sale;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidProductIDSResponse extends BaseResponse<AndroidProductIDSResponse.Data> {

    /** The products the server offers, or null when the answer has none. */
    public Data.Products getItems() {
        return data == null ? null : data.products;
    }

    public class Data {
        /**
         * Filled from the JSON key android_products.
         */
        @SerializedName("android_products")
        public Products products;

        public class Products implements Serializable {
            public Product product1;
            public Product product2;
            @SerializedName("sale_type")
            public String saleType;
            /**
             * The JSON key sale is read into the isSale flag, while sale_type_info fills the Sale
             * object.
             */
            @SerializedName("sale")
            public boolean isSale;
            @SerializedName("sale_type_info")
            public Sale sale;

            public class Product implements Serializable {
                public String deal;
                public String name;
                public int period;
            }
        }
    }
}
