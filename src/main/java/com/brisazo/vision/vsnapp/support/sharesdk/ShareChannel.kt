/*
 * Lists share channel kinds; NONE is the first constant, with ordinal 0.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

enum class ShareChannel {
    NONE,
    COPY_LINK, //复制链接
    SAVE_PHOTO, //保存图片
    CREATE_BILL
}
