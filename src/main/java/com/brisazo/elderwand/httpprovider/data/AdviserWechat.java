/*
 * Holds an adviser's WeChat id and the URL of its QR code image.
 */
package com.brisazo.elderwand.httpprovider.data;

/**
 * 投顾微信
 */

public class AdviserWechat {

    public String wechat;

    public String qrcodeUrl;
}
