/*
 * Navigation entry with id, title, image and jumpUrl, all matched by field name.
 */
package com.brisazo.elderwand.httpprovider.data;

public class QuoteNav {

    public int id;
    public String title;
    public String image;
    public String jumpUrl; //跳转链接

}
