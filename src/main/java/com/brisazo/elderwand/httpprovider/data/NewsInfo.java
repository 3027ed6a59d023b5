/*
 * Gson model of a news listing: a total count plus the items, read from the JSON key list into
 * news. Each News item carries metadata, counters, media links and a group of ex-prefixed fields,
 * with color mapped onto a HighLight enum.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;
import com.brisazo.elderwand.httpprovider.data.enums.HighLight;

import java.util.ArrayList;
import java.util.List;

public class NewsInfo {
    public int totalNumber;
    @SerializedName("list")
    public ArrayList<News> news;

    public static class News {
        public int id;
        public List<Integer> categoryIds;
        public String authorId;
        public boolean isBroadcast;
        public String title;
        public String description;
        public List<String> tags;
        public int likeNum;
        public int clickNum;
        public String comment;
        public int fakeClickNum;
        public long commentTime;
        public String content;
        public long publishTime;
        public int status;
        public long setTopTime;
        /**
         * 1是，0否
         */
        public int isTop;
        public String link;
        public String extra;
        public String cover;
        public String contentCover;
        public int videoView;
        public String videoUrl;
        /**
         * Declared as Object, so Gson fills in whatever JSON shape arrives. For example, a number
         * becomes a Double and an object becomes a map.
         */
        public Object sourceType;
        public String exName;
        public String exEi;
        public String exMarket;
        public String exSymbol;
        public String exCode;
        public boolean exIsFromSina;
        public String exExchange;
        /**
         * The JSON key color is decoded into HighLight. Under Gson's default enum handling, an
         * unknown value leaves the field null.
         */
        @SerializedName("color")
        public HighLight highLight;
    }
}
