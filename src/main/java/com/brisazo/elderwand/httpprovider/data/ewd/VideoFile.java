/*
 * Describes a video file by id, name, url and path, with duration, a second url, size, dimensions
 * and a VideoInfo.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

public class VideoFile {
    public String id;
    public String fileName;
    public String url;
    /**
     * 存储的path地址
     */
    public String path;
    public long duration;
    public String dianboUrl;
    public long fileSize;
    public int width;
    public int height;
    public VideoInfo videoInfo;
}
