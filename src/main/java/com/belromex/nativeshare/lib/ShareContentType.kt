/*
 * Lists the kinds of content a share can carry.
 */
package com.belromex.nativeshare.lib

enum class ShareContentType {
    TEXT,
    IMAGE,
    WEB,
    MINI_PROGRAM
}
