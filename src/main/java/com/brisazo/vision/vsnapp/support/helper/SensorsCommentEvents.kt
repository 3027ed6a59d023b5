/*
 * Builds analytics events for comment, viewpoint, dynamic, banner and stock interactions as
 * EventBuilder objects. Every function creates an EventBuilder of type "NativeAppClick" or
 * "AutoAppClick", sets a page title and event name, adds properties with put or putAll, and
 * returns the builder with no further call on it, so sending it is left to the caller. Several
 * functions read the signed-in user from UserHelper.getUser() at call time, and comment previews
 * are capped at 20 characters. No state is stored, so the functions can be called in any order.
 */
package com.brisazo.vision.vsnapp.support.helper

import com.brisazo.data.VisionStock
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.ProgramOrderStatus
import com.brisazo.vision.ktx.ShareHelper
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import kotlin.math.min

object SensorsCommentEvents {

    /** 原生 / NativeAppClick */
    @JvmStatic
    fun nativeCommentBannerEvent(title: String, event: String, comment: NewComment, banner: NLiveBanner): EventBuilder {
        // Missing content becomes an empty string. The preview below is the untrimmed text cut to
        // its first min(length, 20) characters, so a 35-character text yields 20 characters and a
        // 5-character text is kept whole.
        val text = (comment.content?.text) ?: ""
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName(event)
            putAll(bannerToTrackingMap(banner))
            // The string template turns the id into text, so this property is a String.
            put("commentid", "${comment.id}")
            put("commenttitle", text.subSequence(0, min(text.length, 20)))
        }
    }

    @JvmStatic
    fun autoCommentBannerEvent(title: String, event: String, comment: NewComment, banner: NLiveBanner): EventBuilder {
        // Carries the same properties as nativeCommentBannerEvent; only the event type differs.
        val text = (comment.content?.text) ?: ""
        return EventBuilder("AutoAppClick").apply {
            setTitle(title)
            setEventName(event)
            putAll(bannerToTrackingMap(banner))
            put("commentid", "${comment.id}")
            put("commenttitle", text.subSequence(0, min(text.length, 20)))
        }
    }

    @JvmStatic
    fun nativeDynamicEvent(title: String, event: String, data: CircleDynamic): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName(event)
            put("commentid", data.id)
            put("authorUserId", data.userId)
            put("authorname", data.nickname)
            // commenttype is fixed to "动态" for this CircleDynamic event, which matches the dynamic
            // branch of viewpointDetailEvent.
            put("commenttype", "动态")
        }
    }

    @JvmStatic
    fun followUserEvent(title: String, comment: NewComment): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("点击关注用户")
            put("userId", comment.user?.userId)
            put("commentid", "${comment.id}")
            put("followtype", "页面按钮")
            // followresult is "是" only when the author is known and isFollowed is not true. A null
            // user gives "否", while isFollowed false or null gives "是".
            put("followresult", if(comment.user != null && comment.user?.isFollowed != true) "是" else "否")
        }
    }

    @JvmStatic
    fun pullCommentBoxEvent(title: String, comment: NewComment): EventBuilder {
        // The preview trims whitespace first and then takes ShareHelper.safeSubstring(it, 0, 20).
        // Null content yields an empty string.
        val text = comment.content?.text?.trim()?.let { ShareHelper.safeSubstring(it, 0, 20); } ?: ""
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("拉出评论框")
            put("commentid", "${comment.id}")
            // userId is the current user from UserHelper, while authorUserId and authorname
            // describe the comment's author.
            put("userId", UserHelper.getUser().userId)
            put("commenttitle", text)
            put("authorUserId", comment.user?.userId)
            // Unlike the other events, a missing nickname is sent as an empty string here rather
            // than null.
            put("authorname", comment.user?.nickname ?: "")
        }
    }

    @JvmStatic
    fun exposeCommentEvent(title: String, comment: NewComment): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("点击外露评论")
            put("commentid", "${comment.id}")
        }
    }

    @JvmStatic
    fun picClickEvent(title: String, comment: NewComment): EventBuilder {
        val text = comment.content?.text?.trim()?.let { ShareHelper.safeSubstring(it, 0, 20); } ?: ""
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("点击图片")
            put("userId", UserHelper.getUser().userId)
            // commentid is passed as comment.id itself, not through a string template as in most
            // of the other events.
            put("commentid", comment.id)
            put("commenttitle", text)
            put("authorUserId", comment.user?.userId)
            put("authorname", comment.user?.nickname)
        }
    }

    @JvmStatic
    fun likeEvent(title: String, comment: NewComment): EventBuilder {
        val text = comment.content?.text?.trim()?.let { ShareHelper.safeSubstring(it, 0, 20); } ?: ""
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("点赞")
            put("commentid", "${comment.id}")
            put("commenttitle", text)
            put("userId", UserHelper.getUser().userId)
            put("authorUserId", comment.user?.userId)
            put("authorname", comment.user?.nickname)
            // likeresult reflects comment.isLiked at the time the event is built: "是" when it is
            // liked, "否" otherwise.
            put("likeresult", if(comment.isLiked) "是" else "否")
        }
    }

    @JvmStatic
    fun viewpointClickEvent(title: String, comment: NewComment): EventBuilder {
        val text = comment.content?.text?.trim()?.let { ShareHelper.safeSubstring(it, 0, 20); } ?: ""
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("点击观点")
            put("commentid", "${comment.id}")
            put("commenttitle", text)
            put("userId", UserHelper.getUser().userId)
            put("authorUserId", comment.user?.userId)
            put("authorname", comment.user?.nickname)
        }
    }

    @JvmStatic
    fun replyEvent(title: String, comment: NewComment, type: String): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("回复")
            put("replytype", type)
        }
    }

    @JvmStatic
    fun commentSettingsEvent(title: String): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("评论设置")
            // Both author fields describe the signed-in user, and UserHelper.getUser() is read
            // once for each field.
            put("authorUserId", UserHelper.getUser().userId)
            put("authorname", UserHelper.getUser().nickname)
        }
    }

    @JvmStatic
    fun topicTagEvent(title: String, comment: NewComment): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("点击大家都在聊话题标签")
            // topicid takes comment.targetId. A null stock leaves stockname, market and stockcode
            // null, and market is upper-cased, so "sh" becomes "SH".
            put("topicid", comment.targetId)
            put("stockname", comment.stock?.name)
            put("market", comment.stock?.market?.toUpperCase())
            put("stockcode", comment.stock?.code)
            put("commentid", "${comment.id}")
        }
    }

    @JvmStatic
    fun anchorHomeEvent(title: String, comment: NewComment): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setEventName("点击进入播主主页")
            setTitle(title)
            put("authorUserId", comment.user?.userId)
            put("authorname", comment.user?.nickname)
        }
    }

    @JvmStatic
    fun viewpointWatchEvent(title: String, pointId: String): EventBuilder {
        return EventBuilder("AutoAppClick").apply {
            setTitle(title)
            setEventName("观点观看")
            put("commentid", pointId)
        }
    }

    @JvmStatic
    fun rewardClickEvent(title: String, comment: NewComment): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("点击打赏")
            put("commentid", "${comment.id}")
            put("authorUserId", comment.user?.userId)
            put("authorname", comment.user?.nickname)
            put("commenttype", "观点")
        }
    }

    @JvmStatic
    fun subscribeOrCardEvent(title: String, comment: NewComment, isPre: Boolean): EventBuilder {
        val status = comment.relationTarget?.status
        // The reservation branch needs all three conditions: isPre set, a relation target of type
        // "program", and a status of ORDER or NOT_ORDER. Anything else, such as isPre false or a
        // null relationTarget, falls through to the card-click event.
        if(isPre && comment.relationTarget?.type == "program"
            && (status == ProgramOrderStatus.ORDER || status == ProgramOrderStatus.NOT_ORDER)) {
            return EventBuilder("NativeAppClick").apply {
                setTitle(title)
                setEventName("预约")
                put("authorUserId", comment.relationTarget?.authorUid)
                put("authorname", comment.user?.nickname)
                put("noticeid", comment.relationTarget?.targetId)
                // subscriberesult is "是" when the status is NOT_ORDER and "否" when it is ORDER.
                put("subscriberesult", if(status == ProgramOrderStatus.NOT_ORDER) "是" else "否")
            }
        } else {
            // The card branch builds the same trimmed 20-character preview as the like and picture
            // events.
            val text = comment.content?.text?.trim()?.let { ShareHelper.safeSubstring(it, 0, 20); } ?: ""
            return EventBuilder("NativeAppClick").apply {
                setTitle(title)
                setEventName("点击观点卡片")
                put("commentid", comment.id)
                put("commenttitle", text)
            }
        }
    }

    @JvmStatic
    fun viewpointDetailEvent(comment: NewComment? = null, dynamic: CircleDynamic? = null): EventBuilder {
        return EventBuilder("AutoAppClick").apply {
            // The title is fixed here, unlike shareSuccessEvent, which takes it from the caller.
            setTitle("观点详情页")
            setEventName("打赏按钮出现在屏幕")
            put("commentid", if(comment != null) "${comment.id}" else dynamic?.id)
            put("authorUserId", if(comment != null) comment.user?.userId else dynamic?.userId)
            put("authorname", if(comment != null) comment.user?.nickname else dynamic?.nickname)
            put("commenttype", if(comment != null) "观点" else "动态")
        }
    }

    /**
     * Chooses comment or dynamic fields with the same precedence as viewpointDetailEvent.
     */
    @JvmStatic
    fun shareSuccessEvent(title: String, comment: NewComment? = null, dynamic: CircleDynamic? = null): EventBuilder {
        return EventBuilder("AutoAppClick").apply {
            setTitle(title)
            setEventName("打赏成功出现在屏幕")
            put("commentid", if(comment != null) "${comment.id}" else dynamic?.id)
            put("authorUserId", if(comment != null) comment.user?.userId else dynamic?.userId)
            put("authorname", if(comment != null) comment.user?.nickname else dynamic?.nickname)
            put("commenttype", if(comment != null) "观点" else "动态")
        }
    }

    @JvmStatic
    fun stockClickEvent(title: String, visionStock: VisionStock, media: String? = null): EventBuilder {
        return EventBuilder("NativeAppClick").apply {
            setTitle(title)
            setEventName("点击股票")
            put("stockname", visionStock.name)
            // market is upper-cased with the default-locale toUpperCase, the same way
            // topicTagEvent does it.
            put("market", visionStock.market?.toUpperCase())
            put("stockcode", visionStock.code)
            // media defaults to null, in which case put is called with a null value.
            put("media", media)
        }
    }

}
