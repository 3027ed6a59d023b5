/*
 * Holds one page of VideoDetail items and its pager; limit and page come as strings, while total
 * is a long.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import java.util.List;

public class VideoListResult {
    public List<VideoDetail> data;
    public Pager pager;

    public static class Pager {
        public String limit;
        public String page;
        public long total;
    }
}
