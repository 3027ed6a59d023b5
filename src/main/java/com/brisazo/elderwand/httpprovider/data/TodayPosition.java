/*
 * Holds a date string together with an integer position.
 */
package com.brisazo.elderwand.httpprovider.data;

public class TodayPosition {
    public String date;
    public int position;
}
