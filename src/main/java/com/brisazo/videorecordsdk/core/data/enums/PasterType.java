/*
 * Kinds of paster: a static one or an animated one.
 */
package com.brisazo.videorecordsdk.core.data.enums;

public enum PasterType {
    /**
     * 静态贴纸
     */
    STATIC,
    /**
     * 动态贴纸
     */
    ANIMATE
}
