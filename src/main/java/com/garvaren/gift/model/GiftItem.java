/*
 * Base gift holding a payload, a priority, a display duration, and shown and created timestamps
 * that drive ordering and expiry. Identity is a primary key built from uid and id, and cloning
 * yields a shallow copy.
 */
package com.garvaren.gift.model;

import androidx.annotation.NonNull;

/**
 * 中文备注：礼物实体基类
 */
public class GiftItem<T> implements Comparable<GiftItem>, Cloneable {
    // 中文备注 ：数据
    private T data;
    // 中文备注 ：显示时长 默认2000毫秒
    private long displayDuration = 2000;
    //中文备注 显示时间 默认为0
    private long shownTime = 0;
    private long createdTime = 0;
    // 中文备注 ：优先级 默认最小
    private GiftPriority priority = GiftPriority.MIN;

    private String primaryKey;

    public GiftItem(@NonNull String uid, @NonNull String id) {
        // Example: uid "u1" and id "7" give "u1_7"; the controller merges gifts with equal keys.
        primaryKey = uid + "_" + id;
    }

    @Override
    // 中文备注：按显示时间排序
    public int compareTo(GiftItem o) {
        // Orders by shown time only, ascending, ignoring priority and created time.
        return Long.compare(getShownTime(), o.getShownTime());
    }

    public T getData() {
        return data;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the same data object.
        return super.clone();
    }

    public GiftPriority getPriority() {
        return priority;
    }

    public long getDisplayDuration() {
        return displayDuration;
    }

    public long getShownTime() {
        return shownTime;
    }

    @NonNull
    public String getPrimaryKey() {
        return primaryKey;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setPriority(GiftPriority priority) {
        this.priority = priority;
    }

    public void setShownTime(long showTime) {
        this.shownTime = showTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setIndex(int index){

    }
    public void setCounter(Integer counter){

    }
}
