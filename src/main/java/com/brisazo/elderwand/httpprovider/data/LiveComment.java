/*
 * Represents one live-room comment with its author, text or image Content, and client-side
 * playback fields. buildText and buildImage create Content objects, and getTag forms a string key
 * from time, id and content.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;
import com.brisazo.elderwand.httpprovider.data.enums.CommentType;
import com.brisazo.elderwand.httpprovider.data.enums.CommentUserType;

public class LiveComment {
    public int id;
    public int rid;
    /**
     * Gson fills time from checkedAt, or from createdAt when the response uses that key instead.
     */
    @SerializedName(value = "checkedAt", alternate = {"createdAt"})
    public String time;
    public int sourceId;
    public CommentUserType type;
    public Content content;
    public Professor professor;
    public String series = "";
    public String userName;
    public String userId;
    public String userAvatar;


    public int index;
    public long audioDuration; // 客户端用来判断开始播放暂停的参数
    public boolean isLast;


    public static class Content {
        public int eid;
        public int id;

        public CommentType type;
        public String content;
        public String series = "";
    }

    public static Content buildText(String content) {
        Content c = new Content();
        c.content = content;
        c.type = CommentType.TEXT;
        return c;
    }

    public static Content buildImage(String url) {
        Content c = new Content();
        c.content = url;
        c.type = CommentType.IMAGE;
        return c;
    }

    /**
     * Joins time, id and the content text with underscores; for example, time 10:00, id 7 and
     * content hi give 10:00_7_hi. content must be non-null.
     */
    public String getTag() {
        return time + "_" + id + "_" + content.content;
    }
}
