package com.brisazo.videorecordsdk.core.data;

import java.util.List;

/**
 * An animated paster as its folder describes it: how many frames, how long one round takes (ms),
 * the frame size, and the frame pictures.
 */
public class AnimatePasterConfig {
    public int count;
    public int period;
    public int width;
    public int height;
    public List<Frame> frameArray;

    public static class Frame {
        /** The frame picture's file. */
        public String path;
    }
}
