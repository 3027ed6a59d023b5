/*
 * Advertisement entry; type, link, jump and status start as empty strings, so they are non-null
 * unless a parser writes null into them.
 */
package com.brisazo.elderwand.httpprovider.data;

public class Advertisement {
    public int id;
    public String type = "";
    public String link = "";
    public String jump = "";
    public int sort;
    public String status = "";
    public boolean whetherShow;
    public String createdAt;
    public String updatedAt;
}
