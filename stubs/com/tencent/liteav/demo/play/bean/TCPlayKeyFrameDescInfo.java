// Stand-in for the Tencent SuperPlayer demo's key-frame note (SuperPlayerKit sample source, not
// published): a note at a time of the video.
package com.tencent.liteav.demo.play.bean;

public class TCPlayKeyFrameDescInfo {
    public String content;
    /** Seconds into the video. */
    public float time;
}
