/*
 * Names the reasons a share can fail, as given to ShareCallback.onError.
 */
package com.belromex.nativeshare.lib

enum class ShareErrorType {
    UNINSTALL_WECHAT,
    NONSUPPORT_MINI_PROGRAM,
    NONSUPPORT_WECHATMOMENTS,
    NEED_AGREED_PRIVACY
}
