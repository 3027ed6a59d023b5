/*
 * Holds a uid string and an ArrayList of Stock entries.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.lorneza.data.Stock;

import java.util.ArrayList;

public class OptionalStockLists {
    public String uid;
    public ArrayList<Stock> optionalList;
}
