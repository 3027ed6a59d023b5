/*
 * Groups event details under one date value held as a long.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class BigEventData {


    public long date;
    public List<BigEventDetailsData> details;


}
