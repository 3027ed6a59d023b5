/*
 * Holds two LiveRoom lists, subscribed and recommended, both created empty so they stay non-null
 * unless the JSON sets them to null.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.ArrayList;
import java.util.List;

public class LiveHall {
    /**
     * 我订阅的直播
     */
    public List<LiveRoom> myList = new ArrayList<>();

    /**
     * 推荐直播
     */
    public List<LiveRoom> recommendList = new ArrayList<>();
}
