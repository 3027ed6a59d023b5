/*
 * Plain holder for one news item: time, title, link and cover image.
 */
package com.brisazo.elderwand.httpprovider.data;

public class NewsStock {
    public String time;
    public String title;
    public String url;
    public String imageCover;
}
