/*
 * Generic paged result: a list of T plus pager details, where limit and page are strings and total
 * is a long.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

public class PagerListResult<T> {
    public Pager pager;
    public List<T> list;

    public static class Pager {
        public String limit;
        public String page;
        public long total;
    }
}
