/*
 * Describes an operated activity with an optional topic, template or tag, and classifies it by
 * which of those it carries.
 */
package com.brisazo.data

import androidx.annotation.StringDef
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.Template

data class Activity(
    val id: Int = 0,
    /**
     * 运营的活动名称.例如”21年庆活动【投票】“
     */
    val name: String? = null,
    /**
     * 专题信息
     */
    val topic: NewTopic? = null,
    /**
     * 模板信息
     */
    val template: Template? = null,
    /**
     * 视频标签类话题
     */
    val tag: String? = null,
    /**
     * 活动名称，例如分享下福利，前端展示用~
     */
    val activityName: String? = null,
    /**
     * 活动背景封面,例如新年红包封面
     */
    val activityCover: String? = null,
    /**
     * 活动介绍
     */
    val activityDescription: String? = null
) {

    /**
     * Limits values annotated with Type to the two constants below, although getType can also
     * return null.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(TYPE_TOPIC, TYPE_TAG)
    annotation class Type
    /**
     * The topic wins over the tag, and a null topic counts as id 0. For example, a topic with id 5
     * gives TYPE_TOPIC even when a tag is set. Otherwise a non-blank tag gives TYPE_TAG, and
     * anything else gives null.
     */
    fun getType() =
        if (topic?.id ?: 0 > 0) {
            TYPE_TOPIC
        } else if (!tag.isNullOrBlank()) {
            TYPE_TAG
        } else {
            null
        }

    companion object {
        const val TYPE_TOPIC = "topic"
        const val TYPE_TAG = "tag"
    }
}
