// Stand-in for Tencent LiteAV's video editor (com.tencent.ugc). The served SDK cannot be loaded
// here (its class files fail the JVM verifier, its engine is native). This keeps what the editor
// was given (source video, preview view, cut range, pasters, background music and volumes, play
// state) and reads the source's length and size with MediaMetadataRetriever; it renders and
// encodes nothing, so a generate request ends with a failed result.
package com.tencent.ugc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXVideoEditer {
    /** setVideoPath's answer for a file that can't be read as a video. */
    public static final int ERR_UNSUPPORTED_FORMAT = -100003;

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private TXVideoEditConstants.TXPreviewParam previewParam;
    private TXVideoGenerateListener generateListener;
    private TXVideoPreviewListener previewListener;
    private TXVideoProcessListener processListener;
    private List<String> pictureList;
    private final List<TXVideoEditConstants.TXPaster> pasters = new ArrayList<>();
    private final List<TXVideoEditConstants.TXAnimatedPaster> animatedPasters = new ArrayList<>();
    private long cutFrom;
    private long cutTo;
    private String bgmPath;
    private boolean bgmLoop;
    private float bgmVolume = 1f;
    private float videoVolume = 1f;
    private boolean playing;
    private long playFrom;
    private long playTo;
    private boolean generating;

    public TXVideoEditer(Context context) {
    }

    /** 0 when the file is a readable video, else an error code. */
    public int setVideoPath(String path) {
        if (path == null || !new File(path).isFile() || readInfo(path) == null) {
            return ERR_UNSUPPORTED_FORMAT;
        }
        this.videoPath = path;
        return 0;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Length, size and frame size of the video at path, or null when it can't be read. */
    public static TXVideoEditConstants.TXVideoInfo readInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            info.duration = duration != null ? Long.parseLong(duration) : 0;
            info.width = width != null ? Integer.parseInt(width) : 0;
            info.height = height != null ? Integer.parseInt(height) : 0;
            info.fileSize = new File(path).length();
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        this.processListener = listener;
    }

    /** Pictures to turn into the video (instead of a source video). 0, or -1 for an empty list. */
    public int setPictureList(List<String> list, int fps) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        pictureList = new ArrayList<>(list);
        return 0;
    }

    /**
     * Prepares the source for editing. A source video needs nothing more here and completes; a
     * video can't be made from pictures without the engine, so that fails.
     */
    public void processVideo() {
        handler.post(() -> {
            if (processListener == null) {
                return;
            }
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            if (videoPath != null && pictureList == null) {
                processListener.onProcessProgress(1f);
                result.retCode = TXVideoEditConstants.GENERATE_RESULT_OK;
            } else {
                result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                result.descMsg = "video engine unavailable";
            }
            processListener.onProcessComplete(result);
        });
    }

    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        this.previewListener = listener;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
        this.previewParam = param;
    }

    public void startPlayFromTime(long startTime, long endTime) {
        playFrom = startTime;
        playTo = endTime;
        playing = true;
    }

    public void pausePlay() {
        playing = false;
    }

    public void resumePlay() {
        playing = true;
    }

    public void stopPlay() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setCutFromTime(long startTime, long endTime) {
        cutFrom = startTime;
        cutTo = endTime;
    }

    public void setPasterList(List<TXVideoEditConstants.TXPaster> list) {
        pasters.clear();
        if (list != null) {
            pasters.addAll(list);
        }
    }

    public void setAnimatedPasterList(List<TXVideoEditConstants.TXAnimatedPaster> list) {
        animatedPasters.clear();
        if (list != null) {
            animatedPasters.addAll(list);
        }
    }

    /** 0 when the music file exists (null removes the music), else -1. */
    public int setBGM(String path) {
        if (path != null && !new File(path).isFile()) {
            return -1;
        }
        bgmPath = path;
        return 0;
    }

    public void setBGMLoop(boolean loop) {
        bgmLoop = loop;
    }

    public void setBGMVolume(float volume) {
        bgmVolume = volume;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.generateListener = listener;
    }

    /** Nothing can be encoded here: the listener hears of a failure. */
    public void generateVideo(int videoCompressed, String outputPath) {
        generating = true;
        handler.post(() -> {
            if (!generating) {
                return;
            }
            generating = false;
            if (generateListener != null) {
                TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                result.descMsg = "video engine unavailable";
                generateListener.onGenerateComplete(result);
            }
        });
    }

    public void cancel() {
        generating = false;
    }

    public void release() {
        stopPlay();
        generating = false;
        previewParam = null;
        generateListener = null;
    }
}
