/*
 * One event row with code, type, content, status, time and market; isGroupStart, isGroupEnd and
 * groupTitle mark where a group of rows begins and ends.
 */
package com.brisazo.elderwand.httpprovider.data;

public class BigEventDetailsData {

    public String code;
    public int eventType;
    public String content;
    public int status;
    public long time;
    public String name;
    public String market;
    public boolean isGroupStart;
    public boolean isGroupEnd;
    public String labelName;
    public String docLink;

    public String groupTitle;


}
