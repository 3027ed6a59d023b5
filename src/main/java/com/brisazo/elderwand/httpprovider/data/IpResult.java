/*
 * Wraps an IP lookup response with a status code, a message and location data.
 */
package com.brisazo.elderwand.httpprovider.data;

public class IpResult {

    /**
     * status : 0
     * info : success
     * data : {"country":"美国","country_id":"US","area":"","area_id":"","region":"","region_id":"","city":"","city_id":"","county":"","county_id":"","isp":"","isp_id":"","is_cn":"0"}
     */

    public int status = -1;
    public String info;
    public IpData data;

    /**
     * status defaults to -1, so a response without that key counts as failed; only 0 succeeds.
     */
    public boolean isSuccess() {
        return status == 0;
    }

    public static class IpData {
        public String is_cn;
        /**
         * Only the exact string 1 means China; null or any other value gives false.
         */
        public boolean isChina() {
            return "1".equals(is_cn);
        }
    }
}
