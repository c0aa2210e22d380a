/*
 * Holds the layout of a sale screen as Gson fills it from JSON, with @SerializedName mapping keys
 * that differ from field names. The top-level fields hold a disclaimer, a background, three text
 * blocks, a monthly and a yearly button, and a question-and-answer block. The nested types extend
 * SaleObjectProperties, so each block carries its own text, font, border, shadow and color
 * settings beside its child parts. Color codes are read through getters that pass them to
 * getHexColorCode, which swaps any code AppUtils.isValidColor rejects for DEFAULT_COLOR.
 */
package com.quaterex.investing.data.entities;

import com.quaterex.investing.helpers.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sale implements Serializable {

    /**
     * Every color getter in this class returns this value when the stored code fails validation.
     */
    private static final String DEFAULT_COLOR = "#FFFF00";

    public SaleObjectProperties disclaimer;
    public Background bg;
    public SaleObjectProperties txt_1;
    public SaleObjectProperties txt_2;
    public SaleObjectProperties txt_3;
    /**
     * Both purchase buttons share the SaleButton layout and differ only in the JSON key they come
     * from.
     */
    @SerializedName("button_month") public SaleButton monthButton;
    @SerializedName("button_year") public SaleButton yearButton;
    @SerializedName("q_a") public QNA qNA;

    // Falls back to the default color when the given code is not a valid color
    private static String getHexColorCode(String color) {
        return AppUtils.isValidColor(color) ? color : DEFAULT_COLOR;
    }

    /**
     * Inherits its own style fields and adds separate style records for the question text and the
     * answer text.
     */
    public class QNA extends SaleObjectProperties implements Serializable {
        public SaleObjectProperties question;
        public SaleObjectProperties answer;
    }

    public class SaleButton extends SaleObjectProperties implements Serializable {
        @SerializedName("title_txt") public SaleObjectProperties title;
        @SerializedName("price_txt") public Price price;
        @SerializedName("intro_price_txt") public Price introPrice;
        @SerializedName("select_button") public SelectButton selectButton;
        /**
         * This field is public, so reading it directly skips the fallback that getAnnuallyTxtColor
         * applies.
         */
        @SerializedName(value = "annually_txt_color")
        public String annuallyTxtColor;

        public String getAnnuallyTxtColor() {
            return getHexColorCode(annuallyTxtColor);
        }
    }

    public class SelectButton extends SaleObjectProperties implements Serializable{
        @SerializedName(value = "button_txt")
        public SaleObjectProperties buttonText;
    }

    /**
     * Int settings stay 0 when the JSON omits them, while every color passes through
     * getHexColorCode before use.
     */
    public class SaleObjectProperties implements Serializable {
        public String txt;
        public String price;
        @SerializedName(value = "price_per_period") public String pricePerPeriod;
        @SerializedName(value = "radius_corner") public int radiusCorner;
        @SerializedName(value = "border_line_size") public int borderLineSize;
        /**
         * This field is package-private, so code in this package can read the raw value without
         * the fallback.
         */
        @SerializedName(value = "border_line_color") String borderLineColor;
        @SerializedName(value = "shadow_size") public int shadowSize;
        private String color;
        @SerializedName(value = "link_color")
        private String linkColor;
        @SerializedName(value = "shadow_color")
        private String shadowColor;
        @SerializedName(value = "font_idx") public int fontIndex;
        @SerializedName(value = "font_size") public int fontSize;
        @SerializedName(value = "bg_color") private String bgColor;
        @SerializedName(value = "arrow_color") private String arrowColor;

        public String getColor() {
            return getHexColorCode(this.color);
        }

        public String getShadowColor() {
            return getHexColorCode(this.shadowColor);
        }

        public String getLinkColor() {
            return getHexColorCode(this.linkColor);
        }

        public String getBorderLineColor() {
            return getHexColorCode(this.borderLineColor);
        }

        public String getBgColor() {
            return getHexColorCode(this.bgColor);
        }

        public String getArrowColor() {
            return getHexColorCode(this.arrowColor);
        }
    }

    public class Price extends SaleObjectProperties implements Serializable {
        public SaleObjectProperties amount;
        public SaleObjectProperties period;
    }

    /**
     * Pairs an image url with a color that is validated the same way as the text colors.
     */
    public class Background implements Serializable {
        public String url;

        private String color;

        public String getColor() {
            return getHexColorCode(this.color);
        }
    }

}
