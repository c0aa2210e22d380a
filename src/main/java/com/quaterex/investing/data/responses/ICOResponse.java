/*
 * Models an ICO listing reply: a list of Data entries whose screen_data becomes ScreenData, which
 * holds one IcoData with the listing items, a tab name and the IcoCategory list. Gson annotations
 * map snake_case JSON keys onto camel-case Java fields, and getters and setters reach the private
 * ones. toString prints the reply-level fields, several of them inherited from the base response
 * type.
 */
package com.quaterex.investing.data.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ICOResponse extends BaseResponse<ArrayList<ICOResponse.Data>> {

    /**
     * These accessors act on ccode, ip and ittl, which this class does not declare, so they read
     * and write fields inherited from its superclass.
     */
    public String getCcode() {
        return ccode;
    }

    public String getIp() {
        return ip;
    }

    public String getIttl() {
        return ittl;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIttl(String ittl) {
        this.ittl = ittl;
    }

    /**
     * Prints ccode, ittl, system, data, ip, error and zmq in that fixed order as name = 'value';
     * data goes through the list's toString, and because Data does not override toString, each
     * element shows as default class-and-hash text.
     */
    @Override
    public String toString() {
        return "Response{" +
                "ccode = '" + ccode + '\'' +
                ",ittl = '" + ittl + '\'' +
                ",system = '" + system + '\'' +
                ",data = '" + data + '\'' +
                ",ip = '" + ip + '\'' +
                ",error = '" + error + '\'' +
                ",zmq = '" + zmq + '\'' +
                "}";
    }

    public class Data{

        /**
         * Maps the JSON key screen_data onto this camel-case field; without it Gson would look for
         * a key named screenData.
         */
        @SerializedName("screen_data")
        public ScreenData screenData;


    }

    public class ScreenData {

        public IcoData getIcoData() {
            return icoData;
        }

        public void setIcoData(IcoData icoData) {
            this.icoData = icoData;
        }

        private IcoData icoData;



    }

    public class IcoData {

        /**
         * The JSON key data fills dataItems, and its accessors are named getData and setData after
         * the key rather than the field.
         */
        @SerializedName("data")
        private List<DataItem> dataItems;
        private String tabname;

        /**
         * Unannotated like tabname, so it binds by field name; its elements are IcoCategory, which
         * is also a Realm model class.
         */
        private List<IcoCategory> categories;

        public List<IcoCategory> getCategories() {
            return categories;
        }

        public List<DataItem> getData() {
            return dataItems;
        }

        public String getTabname() {
            return tabname;
        }

        public void setCategories(List<IcoCategory> categories) {
            this.categories = categories;
        }

        public void setData(List<DataItem> dataItems) {
            this.dataItems = dataItems;
        }

        public void setTabname(String tabname) {
            this.tabname = tabname;
        }
    }

    /**
     * One listing row with every value held as a string, including percentages and supplies, so
     * callers parse them as needed.
     */
    public class DataItem {

        @SerializedName("ico_flag")
        private String icoFlag;

        @SerializedName("ico_percent")
        private String icoPercent;

        @SerializedName("ico_funds_raised")
        private String icoFundsRaised;

        @SerializedName("statusText")
        private String statusText;


        @SerializedName("ico_id")
        private String icoId;

        @SerializedName("ico_token_name")
        private String icoTokenName;

        @SerializedName("type")
        private String type;

        /**
         * Key and field names differ here: ico_complete_pct_color feeds icoPercentColor and
         * ico_complete_pct feeds icoPercentComplete, while ico_percent feeds the separate
         * icoPercent; keep these pairings straight when renaming.
         */
        @SerializedName("ico_complete_pct_color")
        private String icoPercentColor;

        @SerializedName("token_sale_link")
        private String tokenSaleLink;

        @SerializedName("total_supply")
        private String totalSupply;

        @SerializedName("related_days")
        private String relatedDays;

        /**
         * total_supply and total_supply_raw are two independent string fields; nothing here
         * derives one from the other.
         */
        @SerializedName("total_supply_raw")
        private String totalSupplyRaw;

        @SerializedName("sponsored_type")
        private String sponsoredType;

        @SerializedName("ico_complete_pct")
        private String icoPercentComplete;

        @SerializedName("ico_category")
        private String icoCategory;

        @SerializedName("token_symbol")
        private String tokenSymbol;


        public String getIcoCategory() {
            return icoCategory;
        }

        public String getIcoFlag() {
            return icoFlag;
        }

        public String getIcoFundsRaised() {
            return icoFundsRaised;
        }

        public String getIcoId() {
            return icoId;
        }

        public String getIcoPercent() {
            return icoPercent;
        }

        public String getIcoPercentColor() {
            return icoPercentColor;
        }

        public String getIcoPercentComplete() {
            return icoPercentComplete;
        }

        public String getIcoTokenName() {
            return icoTokenName;
        }

        public String getRelatedDays() {
            return relatedDays;
        }

        public String getSponsoredType() {
            return sponsoredType;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getTokenSaleLink() {
            return tokenSaleLink;
        }

        public String getTokenSymbol() {
            return tokenSymbol;
        }

        public String getTotalSupply() {
            return totalSupply;
        }

        public String getTotalSupplyRaw() {
            return totalSupplyRaw;
        }

        public String getType() {
            return type;
        }

        public void setIcoCategory(String icoCategory) {
            this.icoCategory = icoCategory;
        }

        public void setIcoFlag(String icoFlag) {
            this.icoFlag = icoFlag;
        }

        public void setIcoFundsRaised(String icoFundsRaised) {
            this.icoFundsRaised = icoFundsRaised;
        }

        public void setIcoId(String icoId) {
            this.icoId = icoId;
        }

        public void setIcoPercent(String icoPercent) {
            this.icoPercent = icoPercent;
        }

        public void setIcoPercentColor(String icoPercentColor) {
            this.icoPercentColor = icoPercentColor;
        }

        public void setIcoPercentComplete(String icoPercentComplete) {
            this.icoPercentComplete = icoPercentComplete;
        }

        public void setIcoTokenName(String icoTokenName) {
            this.icoTokenName = icoTokenName;
        }

        public void setRelatedDays(String relatedDays) {
            this.relatedDays = relatedDays;
        }

        public void setSponsoredType(String sponsoredType) {
            this.sponsoredType = sponsoredType;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setTokenSaleLink(String tokenSaleLink) {
            this.tokenSaleLink = tokenSaleLink;
        }

        public void setTokenSymbol(String tokenSymbol) {
            this.tokenSymbol = tokenSymbol;
        }

        public void setTotalSupply(String totalSupply) {
            this.totalSupply = totalSupply;
        }

        public void setTotalSupplyRaw(String totalSupplyRaw) {
            this.totalSupplyRaw = totalSupplyRaw;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


}
