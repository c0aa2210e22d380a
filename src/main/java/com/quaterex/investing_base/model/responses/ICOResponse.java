/*
 * Models an ICO listing reply as a list of Data entries, each reaching IcoData through
 * screen_data; IcoData holds the category list, the item rows and a tab name. Gson reads each
 * SerializedName field from the given JSON key and every other field from its Java name. So
 * screen_data, data and the ico_ keys are renamed, while icoData, categories and tabname must
 * appear under exactly those names. The outer class also adds a toString and accessors over
 * inherited response fields.
 */
package com.quaterex.investing_base.model.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ICOResponse extends BaseResponse<ArrayList<ICOResponse.Data>> {

    public class Data{
        @SerializedName("screen_data")
        public ScreenData screenData;
    }
    public class ScreenData{
        private IcoData icoData;

        public IcoData getIcoData() {
            return icoData;
        }

        public void setIcoData(IcoData icoData) {
            this.icoData = icoData;
        }
    }
    public class IcoData{
        /**
         * Items are IcoCategory, which is also a Realm object and Parcelable.
         */
        private List<IcoCategory> categories;
        @SerializedName("data")
        private List<DataItem> dataItems;
        private String tabname;

        public List<IcoCategory> getCategories() {
            return categories;
        }

        public void setCategories(List<IcoCategory> categories) {
            this.categories = categories;
        }

        /**
         * This accessor pair is named getData/setData while the field is dataItems; the names
         * follow the JSON key "data", not the field.
         */
        public List<DataItem> getData() {
            return dataItems;
        }

        public void setData(List<DataItem> dataItems) {
            this.dataItems = dataItems;
        }

        public String getTabname() {
            return tabname;
        }

        public void setTabname(String tabname) {
            this.tabname = tabname;
        }
    }
    /**
     * Every attribute is kept as a String, including funds raised, percentages and supply, so
     * sorting or arithmetic needs parsing first.
     */
    public class DataItem{
        @SerializedName("ico_category")
        private String icoCategory;
        @SerializedName("ico_flag")
        private String icoFlag;

        @SerializedName("ico_funds_raised")
        private String icoFundsRaised;

        @SerializedName("ico_token_name")
        private String icoTokenName;

        /**
         * icoPercent and icoPercentComplete come from different keys, ico_percent and
         * ico_complete_pct, and are kept separately.
         */
        @SerializedName("ico_percent")
        private String icoPercent;

        @SerializedName("ico_complete_pct")
        private String icoPercentComplete;

        @SerializedName("ico_complete_pct_color")
        private String icoPercentColor;

        @SerializedName("ico_id")
        private String icoId;

        @SerializedName("token_symbol")
        private String tokenSymbol;

        /**
         * total_supply and total_supply_raw are read as two independent Strings.
         */
        @SerializedName("total_supply")
        private String totalSupply;

        @SerializedName("total_supply_raw")
        private String totalSupplyRaw;

        @SerializedName("sponsored_type")
        private String sponsoredType;

        @SerializedName("related_days")
        private String relatedDays;

        /**
         * statusText is the only camel-case key in DataItem, so a snake_case status_text in the
         * JSON would leave this field null.
         */
        @SerializedName("statusText")
        private String statusText;

        @SerializedName("token_sale_link")
        private String tokenSaleLink;

        /**
         * Key and field share the name type, so this annotation gives the same mapping Gson would
         * use by default.
         */
        @SerializedName("type")
        private String type;

        public String getIcoCategory() {
            return icoCategory;
        }

        public void setIcoCategory(String icoCategory) {
            this.icoCategory = icoCategory;
        }

        public String getIcoFlag() {
            return icoFlag;
        }

        public void setIcoFlag(String icoFlag) {
            this.icoFlag = icoFlag;
        }

        public String getIcoFundsRaised() {
            return icoFundsRaised;
        }

        public void setIcoFundsRaised(String icoFundsRaised) {
            this.icoFundsRaised = icoFundsRaised;
        }

        public String getIcoTokenName() {
            return icoTokenName;
        }

        public void setIcoTokenName(String icoTokenName) {
            this.icoTokenName = icoTokenName;
        }

        public String getIcoPercent() {
            return icoPercent;
        }

        public void setIcoPercent(String icoPercent) {
            this.icoPercent = icoPercent;
        }

        public String getIcoPercentComplete() {
            return icoPercentComplete;
        }

        public void setIcoPercentComplete(String icoPercentComplete) {
            this.icoPercentComplete = icoPercentComplete;
        }

        public String getIcoPercentColor() {
            return icoPercentColor;
        }

        public void setIcoPercentColor(String icoPercentColor) {
            this.icoPercentColor = icoPercentColor;
        }

        public String getIcoId() {
            return icoId;
        }

        public void setIcoId(String icoId) {
            this.icoId = icoId;
        }

        public String getTokenSymbol() {
            return tokenSymbol;
        }

        public void setTokenSymbol(String tokenSymbol) {
            this.tokenSymbol = tokenSymbol;
        }

        public String getTotalSupply() {
            return totalSupply;
        }

        public void setTotalSupply(String totalSupply) {
            this.totalSupply = totalSupply;
        }

        public String getTotalSupplyRaw() {
            return totalSupplyRaw;
        }

        public void setTotalSupplyRaw(String totalSupplyRaw) {
            this.totalSupplyRaw = totalSupplyRaw;
        }

        public String getSponsoredType() {
            return sponsoredType;
        }

        public void setSponsoredType(String sponsoredType) {
            this.sponsoredType = sponsoredType;
        }

        public String getRelatedDays() {
            return relatedDays;
        }

        public void setRelatedDays(String relatedDays) {
            this.relatedDays = relatedDays;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public String getTokenSaleLink() {
            return tokenSaleLink;
        }

        public void setTokenSaleLink(String tokenSaleLink) {
            this.tokenSaleLink = tokenSaleLink;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
    /**
     * Prints seven inherited fields. data is printed through ArrayList.toString, which calls
     * Object.toString on each Data, so entries show as the ICOResponse$Data class name, an @ and a
     * hex hash code rather than their content. A null data prints as null.
     */
    @Override
    public String toString() {
        return
                "Response{" +
                        "ccode = '" + ccode + '\'' +
                        ",ittl = '" + ittl + '\'' +
                        ",system = '" + system + '\'' +
                        ",data = '" + data + '\'' +
                        ",ip = '" + ip + '\'' +
                        ",error = '" + error + '\'' +
                        ",zmq = '" + zmq + '\'' +
                        "}";
    }

    /**
     * Among the inherited fields, only ccode, ittl and ip get accessors in this class; system,
     * data, error and zmq have none here.
     */
    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getIttl() {
        return ittl;
    }

    public void setIttl(String ittl) {
        this.ittl = ittl;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

}
