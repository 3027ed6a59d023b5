/*
 * Wraps a video id as the params object placed inside WxCodeRequestBody.
 */
package com.brisazo.elderwand.httpprovider.data;

public class WxCodeInfoParams {
    public String videoId;

    public WxCodeInfoParams(String videoId) {
        this.videoId = videoId;
    }
}
