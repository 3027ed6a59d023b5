/*
 * Mutable holder for a share's text and description fields.
 */
package com.belromex.wechat.data;

public class Share {
    public String text;
    public String desc;

}
