// Stand-in for Tencent LiteAV's short-video recording types (com.tencent.ugc). The served SDK
// cannot be loaded here (its class files fail the JVM verifier, its engine is native): these are
// the plain settings and result holders the app fills and reads.
package com.tencent.ugc;

public class TXRecordCommon {
    public static final int RECORD_RESULT_OK = 0;
    public static final int RECORD_RESULT_FAILED = -1;

    public static final int VIDEO_QUALITY_LOW = 0;
    public static final int VIDEO_QUALITY_MEDIUM = 1;
    public static final int VIDEO_QUALITY_HIGH = 2;

    public static class TXUGCSimpleConfig {
        public int videoQuality = VIDEO_QUALITY_MEDIUM;
        public int minDuration = 5000;
        public int maxDuration = 60000;
        public boolean isFront = true;
        public boolean touchFocus = true;
        public boolean needEdit = true;
    }

    public static class TXUGCCustomConfig {
        public int videoResolution;
        public int minDuration = 5000;
        public int maxDuration = 60000;
        public int videoBitrate = 1800;
        public int videoGop = 3;
        public int videoFps = 20;
        public boolean isFront = true;
        public boolean touchFocus = true;
        public boolean needEdit = true;
    }

    public static class TXRecordResult {
        /** 0 or more: the file was written; negative: failure, see descMsg. */
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }
}
