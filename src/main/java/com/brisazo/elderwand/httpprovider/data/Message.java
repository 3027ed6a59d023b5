/*
 * Plain Gson model of one message and its push details; every field is read under its own name.
 */
package com.brisazo.elderwand.httpprovider.data;

public class Message {
    public String name;
    public String url;
    public String title;
    public String desc;
    public String pushDesc;
    public String pushType;
    public String pushDate;
    public String createdAt;
    public String updatedAt;
    public int id;
    public boolean hasPushed;
}
