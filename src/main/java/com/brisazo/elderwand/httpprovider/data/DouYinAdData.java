/*
 * Holds one advertisement as an image address and the address it opens.
 */
package com.brisazo.elderwand.httpprovider.data;

public class DouYinAdData {
    /**
     * 广告图地址
     */
    public String image;

    /**
     * 跳转地址
     */
    public String jumpUrl;
}
