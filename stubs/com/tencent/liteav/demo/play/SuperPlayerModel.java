// Stand-in for the Tencent SuperPlayer demo's play model (SuperPlayerKit sample source, not
// published): what the player is asked to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    /** The address of the stream or file. */
    public String videoURL;
    public String title;
    /** Length in seconds when the caller knows it, else 0. */
    public int duration;
    public String placeholderImage;
}
