/*
 * Maps one trade tick from JSON, accepting alternate keys for price and volume, with a side enum
 * and helpers that parse the HH:mm:ss time string.
 */
package com.belromex.stock.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class TradeDetail {
    public long id = -1;

    public String time;

    @SerializedName(alternate = {"unitPrice"}, value = "price")
    public double price;

    @SerializedName(alternate = {"total"}, value = "volume")
    public long volume;

    public String score;

    public Type type;

    //主买、主卖、中性
    public enum Type {
        /**
         * Gson maps the JSON letters b, s and n here, while value holds the separate display text
         * B, S or -.
         */
        @SerializedName("b")
        BUY("B"),
        @SerializedName("s")
        SELL("S"),
        @SerializedName("n")
        NEUTRAL("-");

        private String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * Matches the display value, not the JSON letter: fromValue("B") gives BUY, while "b" or
         * null gives null.
         */
        public static Type fromValue(String value) {
            for (Type type : Type.values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }

            return null;
        }


        public String getValue() {
            return value;
        }
    }

    /**
     * Throws IllegalArgumentException if time does not match HH:mm:ss.
     */
    public LocalDateTime getDateTime() {
        return DateTimeFormat.forPattern("HH:mm:ss").parseLocalDateTime(this.time);
    }

    public String getTime() {
        // Reformats to hours and minutes, e.g. 09:31:05 becomes 09:31; Gson fills the time field
        // directly, not through this getter.
        return DateTimeFormat.forPattern("HH:mm:ss").parseDateTime(this.time).toString("HH:mm");
    }
}
