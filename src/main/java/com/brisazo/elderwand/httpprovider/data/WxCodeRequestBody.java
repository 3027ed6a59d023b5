/*
 * Request body holding a page, a width and nested params; the no-argument constructor leaves page
 * and params null and width at 0.
 */
package com.brisazo.elderwand.httpprovider.data;

public class WxCodeRequestBody {
   public String page;
   public int width;
   public WxCodeInfoParams params;

    public WxCodeRequestBody() {
    }

    public WxCodeRequestBody(String page, int width, WxCodeInfoParams params) {
        this.page = page;
        this.width = width;
        this.params = params;
    }
}
