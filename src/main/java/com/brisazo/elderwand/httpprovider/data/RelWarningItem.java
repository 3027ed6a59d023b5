/*
 * Groups rule names and rule ids for one stock with its Stock object; both lists start empty, so
 * appending needs no null check.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.List;

public class RelWarningItem {
    public List<String> ruleList = new ArrayList<>();
    public List<String> ruleIdList = new ArrayList<>();
    public String stockName;
    public Stock mStock;


}
