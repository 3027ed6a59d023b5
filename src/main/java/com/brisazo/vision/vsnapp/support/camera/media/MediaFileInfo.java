/*
 * Reads basic facts about local media files by path: image sizes from the bitmap header, and video
 * width, height and duration through MediaMetadataRetriever. Missing files produce zero sizes or
 * empty records rather than errors. Video metadata failures are logged, and any fields already
 * filled are kept. Each filled record gets a fresh random id and an empty file name.
 */
package com.brisazo.vision.vsnapp.support.camera.media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.elderwand.httpprovider.data.ewd.ImageFile;
import com.brisazo.elderwand.httpprovider.data.ewd.VideoFile;
import com.belromex.logutil.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

@NBSInstrumented
public class MediaFileInfo {
    /**
     * 获取视频尺寸
     *
     * @param context 用于读取视频元数据
     * @param path    视频文件路径
     * @return 视频宽和高
     */
    public static int[] getVideoDimensions(Context context, String path) {
        // Stays {0, 0} when the file is missing or the retriever fails; if width parses but height
        // does not, the result is {width, 0}. Sizes are raw and are not swapped for rotation as in
        // getVideoInfo.
        int[] dimensions = {0, 0};
        try {
            File file = new File(path);
            if (file.exists()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, Uri.fromFile(file));
                    // Metadata comes back as text and is parsed through Double, so "1920" gives
                    // 1920; a null value throws and is caught below.
                    dimensions[0] = Double.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)).intValue();
                    dimensions[1] = Double.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)).intValue();
                } finally {
                    retriever.release();
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return dimensions;
    }

    /**
     * 获取图片信息
     *
     * @param path 图片文件路径
     * @return 图片文件信息
     */
    public static ImageFile getImageInfo(String path) {
        ImageFile fileInfo = new ImageFile();
        File file = new File(path);
        if (file.exists()) {
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            // Reads only the header into outWidth and outHeight without allocating pixels; if
            // decoding fails, these are -1.
            bfo.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(path, bfo);

            fileInfo.path = path;
            // A new random id on each call, so the same path yields a different id every time.
            fileInfo.id = UUID.randomUUID().toString();
            fileInfo.fileName = "";
            fileInfo.width = bfo.outWidth;
            fileInfo.height = bfo.outHeight;
            fileInfo.fileSize = file.length();
        }
        return fileInfo;
    }


    /**
     * 获取视频信息 时长，宽高、文件名称、文件尺寸
     *
     * @param context 用于读取视频元数据
     * @param path    视频文件路径
     * @return 视频文件信息
     */
    public static VideoFile getVideoInfo(Context context, String path) {
        VideoFile fileInfo = new VideoFile();
        File file = new File(path);
        if (!file.exists()) {
            return fileInfo;
        }
        // Id, path and size are set before metadata is read, so they survive a retriever failure.
        fileInfo.id = UUID.randomUUID().toString();
        fileInfo.path = path;
        fileInfo.fileSize = file.length();
        fileInfo.fileName = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(file));
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Fields are parsed in this order, so an exception partway leaves the later ones at
            // their defaults; duration is in milliseconds.
            fileInfo.width = Double.valueOf(widthStr).intValue();
            fileInfo.height = Double.valueOf(heightStr).intValue();
            fileInfo.duration = Long.valueOf(durationStr);
            int rotation = 0;
            if (!TextUtils.isEmpty(rotationStr)) {
                rotation = Integer.valueOf(rotationStr);
            }
            // 竖向旋转时交换宽高
            if (rotation == 90 || rotation == 270) {
                // For example, a 1920x1080 stream with rotation 90 is reported as 1080 wide and
                // 1920 high; a missing rotation counts as 0.
                int temp = fileInfo.width;
                fileInfo.width = fileInfo.height;
                fileInfo.height = temp;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        } finally {
            try {
                // release is wrapped because it can declare IOException; a failure there is
                // dropped so the filled record is still returned.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        return fileInfo;
    }


}
