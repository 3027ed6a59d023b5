/*
 * Entry points for live tracking, each with a Chinese display label.
 */
package com.brisazo.vision.vsnapp.live

enum class LiveTrackSource(val label: String) {
    AuthorDialog("弹窗"),
    GuideDialog("引导弹窗"),
    PageButton("页面按钮"),
    RemindDialog("提醒弹窗"),
    CommentBtn("评论区按钮"),
    ExitLiveDialog("退出引导关注弹窗")
}
