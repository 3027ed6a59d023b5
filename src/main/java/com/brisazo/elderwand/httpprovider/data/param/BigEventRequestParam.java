/*
 * Request body for an event query: a date range from startDate to endDate, a list of stocks and a
 * list of event type codes. buildParams copies its four arguments into a new instance without
 * checks, so nulls pass through unchanged.
 */
package com.brisazo.elderwand.httpprovider.data.param;

import java.util.List;

public class BigEventRequestParam {
    public Long startDate;
    public Long endDate;
    public List<EventStock> stocks;
    public List<Integer> eventTypes;

    public static BigEventRequestParam buildParams(Long startDate, Long endDate, List<EventStock> stocks, List<Integer> eventTypes) {
        BigEventRequestParam requestParam = new BigEventRequestParam();
        requestParam.startDate = startDate;
        requestParam.endDate = endDate;
        requestParam.stocks = stocks;
        requestParam.eventTypes = eventTypes;
        return requestParam;
    }

    /**
     * Identifies one stock by market, name and code.
     */
    public static class EventStock {
        public String market;
        public String name;
        public String code;
    }
}
