/*
 * Request parameters holding a single videoId; there is no no-arg constructor.
 */
package com.brisazo.elderwand.user.data;

public class WxCodeInfoParams {
    public String videoId;

    public WxCodeInfoParams(String videoId) {
        this.videoId = videoId;
    }
}
