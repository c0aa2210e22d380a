/*
 * Describes a configurable sale screen as a tree of styled text blocks and buttons, filled from
 * JSON by Gson field names. Every color getter passes its raw string through getHexColorCode.
 * Callers get the stored value when ColorUtils.isValidColor accepts it, and the fixed yellow
 * default otherwise. SaleButton, Price, QNA and SelectButton extend SaleObjectProperties, so each
 * nested element carries the full set of text, font, shadow, border and color fields plus its own
 * children.
 */
package com.quaterex.investing_base.model.entities;

import com.quaterex.investing_base.utils.ColorUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sale implements Serializable {
    /**
     * Fallback returned for any color that fails validation, including a missing one.
     */
    private static final String DEFAULT_COLOR = "#FFFF00";

    /**
     * Shared by every color getter in the nested classes. For example, a stored "#FF0000" that
     * passes the check comes back as is, while an unaccepted value yields "#FFFF00".
     */
    private static String getHexColorCode(String pColor) {
        if (ColorUtils.isValidColor(pColor)) {
            return pColor;
        } else {
            //return default yellow
            return DEFAULT_COLOR;
        }
    }

    @SerializedName("button_month")
    public SaleButton monthButton;
    @SerializedName("button_year")
    public SaleButton yearButton;
    public SaleObjectProperties txt_1;
    public SaleObjectProperties txt_2;
    public SaleObjectProperties txt_3;
    public SaleObjectProperties disclaimer;
    @SerializedName("q_a")
    public QNA qNA;
    public Background bg;

    /**
     * Base styling block. The color fields are not public, so reads go through the validating
     * getters, while the numeric sizes and indexes are public and read as stored.
     */
    public class SaleObjectProperties implements Serializable {
        public String txt;
        @SerializedName("font_idx")
        public int fontIndex;
        @SerializedName("font_size")
        public int fontSize;
        private String color;
        @SerializedName("arrow_color")
        private String arrowColor;
        @SerializedName("link_color")
        private String linkColor;
        @SerializedName("shadow_size")
        public int shadowSize;
        @SerializedName("shadow_color")
        private String shadowColor;
        @SerializedName("bg_color")
        private String bgColor;
        @SerializedName("radius_corner")
        public int radiusCorner;
        @SerializedName("border_line_size")
        public int borderLineSize;
        @SerializedName("border_line_color")
        String borderLineColor;

        public String getColor() {
            return getHexColorCode(color);
        }

        public String getArrowColor() {
            return getHexColorCode(arrowColor);
        }

        public String getLinkColor() {
            return getHexColorCode(linkColor);
        }

        public String getShadowColor() {
            return getHexColorCode(shadowColor);
        }

        public String getBgColor() {
            return getHexColorCode(bgColor);
        }

        public String getBorderLineColor() {
            return getHexColorCode(borderLineColor);
        }
    }

    public class Background implements Serializable {
        public String url;
        private String color;

        public String getColor() {
            return getHexColorCode(color);
        }
    }

    /**
     * Button node that inherits the block styling and adds a title, a regular and an intro price,
     * and a select button, each with its own styling.
     */
    public class SaleButton extends SaleObjectProperties implements Serializable {
        @SerializedName("title_txt")
        public SaleObjectProperties title;
        @SerializedName("price_txt")
        public Price price;
        @SerializedName("intro_price_txt")
        public Price introPrice;
        @SerializedName("annually_txt_color")
        public String annuallyTxtColor;
        @SerializedName("select_button")
        public SelectButton selectButton;

        /**
         * The raw annuallyTxtColor field is public, so only reads through this getter get the
         * yellow fallback.
         */
        public String getAnnuallyTxtColor() {
            return getHexColorCode(annuallyTxtColor);
        }
    }

    /**
     * Price text block with separately styled parts for the amount and the period.
     */
    public class Price extends SaleObjectProperties implements Serializable {
        public SaleObjectProperties amount;
        public SaleObjectProperties period;
    }

    /**
     * Question-and-answer block in which each side is a separately styled text block.
     */
    public class QNA extends SaleObjectProperties implements Serializable {
        public SaleObjectProperties question;
        public SaleObjectProperties answer;
    }

    public class SelectButton extends SaleObjectProperties implements Serializable {
        @SerializedName("button_txt")
        public SaleObjectProperties buttonText;
    }
}
