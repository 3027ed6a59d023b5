/*
 * Header data with an image, a name, a brief and logic text, a subscribe flag, viceTiltle, tags
 * and a list of TopicFlow entries.
 */
package com.brisazo.elderwand.httpprovider.data.xuangu;

import java.util.List;

public class HeaderDto {
    public String image;
    public String name;
    public String brief;
    public String logic;
    public boolean subscribe;
    public String viceTiltle;
    public List<String> tag;
    public List<TopicFlow> topicFlows;
}
