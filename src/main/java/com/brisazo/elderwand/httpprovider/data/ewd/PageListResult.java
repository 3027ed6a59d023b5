/*
 * Generic page wrapper. data holds one page of T, and Pager gives the total plus page and limit as
 * text.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import java.util.List;

public class PageListResult<T> {

    public Pager pager;

    public List<T> data;

    public static class Pager {
        /**
         *  总数据长度
         */
        public long total;
        public String page;
        /**
         * 分页大小
         */
        public String limit;
    }
}
