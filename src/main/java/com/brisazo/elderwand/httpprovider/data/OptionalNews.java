/*
 * Plain holder for one news item: id, title, publish time and url.
 */
package com.brisazo.elderwand.httpprovider.data;

public class OptionalNews {
    public String id;
    public String title;
    public String pubTime;
    public String url;
}
