/*
 * Contract the publish screen implements for its presenter: getters return what the user entered
 * or picked, several as nullable values when nothing is set, while setters and the show, reset and
 * finish calls push video, location, event, tag-limit and upload-progress state back to the
 * screen.
 */
package com.brisazo.vision.vsnapp.creator.publish

import com.brisazo.data.EventData
import com.brisazo.data.publish.PublishVideoInfo
import com.brisazo.data.tag.TagLimitData
import com.belromex.mvpframework.view.BaseView

/**
 * 发布页面
 *
 */
interface PublishView : BaseView {

    /**
     * 标题
     */
    fun getTitle(): String

    /**
     * 正文
     */
    fun getContent(): String

    /**
     * 频道id
     */
    fun getChannelId(): Int?

    /**
     * 标签id
     */
    fun getTags(): List<String>?

    /**
     * 分类id
     */
    fun getCategoryId(): Int?

    /**
     * 封面url
     */
    fun getCoverUrl(): String?

    /**
     * 当前选中标签
     */
    fun getSelectedTags(): List<String>?

    /**
     * 当前选中标签数量
     */
    fun getSelectedCount(): Int

    /**
     * Accepts null, so implementations must cope with missing video info.
     */
    fun setVideoInfo(videoInfo: PublishVideoInfo?)

    /**
     * Nullable, since a publish may have no video path to read.
     */
    fun getVideoPath(): String?

    fun setProgress(progress: Int)

    /**
     * @param location 位置
     */
    fun setLocation(location: String?)

    /**
     * 设置关联事件
     *
     * @param eventData 事件
     */
    fun setEvents(eventData: List<EventData>?)

    /**
     * 话题列表
     */
    fun getTopicList(): List<String>?

    /**
     * 设置是否可关联事件
     */
    fun showTagLimit(tagLimit: TagLimitData?)

    /**
     * 显示上传进度
     */
    fun showUploadProgress()

    /**
     * 重置上传
     */
    fun resetPublish()

    fun finishPublish()

    fun setTitle(title: String)

    fun showToast(text: String)
}
