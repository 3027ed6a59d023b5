/*
 * Stream id plus the accelerate, FLV, HLS and RTMP play URLs.
 */
package com.brisazo.push.data;

public class StartMixSession {
    public String streamId;

    public String acceleratePlayUrl;

    public String flvPlayUrl;

    public String hlsPlayUrl;

    public String rtmpPlayUrl;
}
