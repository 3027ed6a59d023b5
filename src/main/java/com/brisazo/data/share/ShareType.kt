/*
 * Lists the kinds of content that a share can point to.
 */
package com.brisazo.data.share

enum class ShareType{
    TOPIC,
    THEMATIC,
    AUTHOR,
    HOT_THEME,//专题
    PERSONAL,
    CIRCLE,
    GROUP_CHAT
}
