/*
 * Holds an ad image address and a link; the JSON key url is stored in the field named dump.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class StockAd {
    /**
     * 图片地址
     */
    @SerializedName("image")
    public String image;
    /**
     * 经过encode后的js地址，既可以加载https，也可以加载http
     */
    @SerializedName("url")
    public String dump;
}
