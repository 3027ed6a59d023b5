/*
 * Holds the detail of one topic page: its title, rule type, share texts, corner button, background
 * colour and attached bottom notice, floating button and info flow. The layout is kept in two
 * forms: the raw JSON objects in structure and the parsed TopicStructure list in newStructure. The
 * helper methods supply a default corner button, judge emptiness by id and release the raw JSON.
 */
package com.brisazo.data.main

import com.google.gson.JsonObject
import com.brisazo.data.live.TopicBottomNotice
import com.brisazo.data.topic.FloatingButtonModule

/**
 * 专题主题(详情)
 */
class TopicTheme(
        val id: Int? = null,  //可null

        /**
         * 标题
         */
        var title: String?,

        /**
         * 规则
         */
        var type: Int,

        /**
         * 分享标题
         */
        val shareTitle: String?,

        /**
         * 分享副标题
         */
        val shareSubTitle: String?,

        /**
         * 分享图标
         */
        val shareIcon: String?,

        /**
         * 角标按钮类型
         * */
        val cornerMark: CornerButtonType? = null,

        /**
         * 配置JSON
         */
        var structure: List<JsonObject>?,

        /**
         * 配置结构
         * */
        var newStructure: List<TopicStructure>?,

        /**
         * 底部通知
         */
        var bottomNotice: TopicBottomNotice? = null,

        var floatingButton: FloatingButtonModule? = null,

        // 信息流
        var infoFlow: MainSelect? = null,

        /**
         * 背景色
         */
        val backcolor: String? = null
) {
    fun getCornerButtonType(): CornerButtonType {
        // A missing cornerMark falls back to NOTICE_BUTTON, so callers always get a non-null type.
        return cornerMark ?: CornerButtonType.NOTICE_BUTTON
    }

    fun isEmpty(): Boolean {
        // A null, zero or negative id counts as empty; for example, id = 0 returns true and id = 5
        // returns false.
        return id == null || id <= 0
    }

    fun recycleStructure() {
        // Only the raw JSON is dropped; newStructure keeps its value, and any later read of
        // structure sees null.
        structure = null
    }
}
