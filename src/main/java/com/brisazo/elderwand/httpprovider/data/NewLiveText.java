/*
 * Plain holder of one live text entry: its professor, creation time and content.
 */
package com.brisazo.elderwand.httpprovider.data;

public class NewLiveText {
    public Professor professor;
    public String createdAt;
    public String content;
}
