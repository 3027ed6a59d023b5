/*
 * Describes a topic card with title, image and text, one plate stock and related stocks, both
 * using the nested TopicStock shape.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class Topic {
    public int id;
    public String title;
    public String image;
    public String description;
    public TopicStock plate;
    public List<TopicStock> relatedStock;

    public static class TopicStock {
        public String name;

        public String code;

        public String exchange;

        public String symbol;

        public String market;
    }
}
