/*
 * Response wrapper: a list of PerspectiveStock entries with message text and an int code.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class PerspectiveStockResult {
    public List<PerspectiveStock> data;
    public String msg;
    public int code;
}
