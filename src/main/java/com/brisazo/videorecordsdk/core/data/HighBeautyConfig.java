/*
 * Holds fine-beauty settings: style -1 means none is applied, and each shaping level defaults to 0
 * as an unset int field.
 */
package com.brisazo.videorecordsdk.core.data;

public class HighBeautyConfig {

    /**
     * 精细美颜默认为无
     */
    public int style = -1;
    /**
     * 大眼等级，默认0
     */
    public int bigEyeLevel ;
    /**
     * 瘦脸等级，默认0
     */
    public int faceSlimLevel ;

    /**
     * V脸等级，默认0
     */
    public int faceVLevel ;

    /**
     * 瘦下巴等级，默认0
     */
    public int chinSlimLevel ;

    /**
     * 短脸等级，默认0
     */
    public int faceShortLevel ;

    /**
     * 瘦鼻等级，默认0
     */
    public int noseScaleLevel ;
}
