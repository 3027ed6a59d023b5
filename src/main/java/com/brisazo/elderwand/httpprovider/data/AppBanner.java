/*
 * Banner record with id, owning flow, remark, text, image and jump URL.
 */
package com.brisazo.elderwand.httpprovider.data;

public class AppBanner {
    public int id;
    public String flowBelongsTo;
    public String remark;
    public String text;
    public String image;
    public String jumpUrl;
}
