/*
 * Trade response wrapper where status 0 means success. status starts at -1, so a reply without it
 * fails. The order, cancel and subscription checks also require info to equal an exact message
 * string.
 */
package com.lorneza.data.result;

public class XlggTradeResult<T> {

    public int status = -1;
    public T data;
    public String info;

    public boolean isSuccess() {
        return status == 0;
    }

    public boolean isCancelOrderSuccess() {
        return isSuccess() && info.equals("撤单成功");
    }

    public boolean isOrderSuccess() {
        return isSuccess() && info.equals("下单成功");
    }

    public boolean isIpoAddSuccess() {
        return isSuccess() && info.equals("认购成功");
    }
}
