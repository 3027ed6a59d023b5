/*
 * Builds the request parameter maps and daily-task bodies that callers pass to network requests.
 * Each function is stateless and returns a newly built map or IntegralTask, so the caller owns the
 * result and may add keys to it. The consume, reward and phone-binding builders type their maps as
 * Any?, so a null argument is kept as a key with a null value rather than left out. likeVideo is
 * the exception: it drops its optional key. uploadWatchLiveTask lacks @JvmStatic, so Java code
 * reaches it through INSTANCE while the other functions are static.
 */
package com.brisazo.data.req

import com.brisazo.data.IntegralTask
import com.brisazo.data.PermissionType
import com.brisazo.data.WatchDetail
import com.brisazo.data.integral.DailyTaskInfo

/**
 *  处理部分特殊返回的请求参数Map
 */
object ReqParamsBuilder {
    /**
     * 是否开启订阅推荐提醒
     * @param switchType 提醒类型
     * @param onOff true 打开提醒 false 关闭提醒
     */
    @JvmStatic
    fun recommendSwitch(switchType: Int, onOff: Boolean): HashMap<String, Any> {
        // A new map is made on every call, so results from separate calls never share state.
        val map = HashMap<String, Any>()
        map["switchType"] = switchType
        map["onOff"] = onOff
        return map
    }

    /**
     * 点赞视频
     * isQuanzi 为空时不传
     */
    @JvmStatic
    fun likeVideo(flag: Boolean, isQuanzi: Boolean? = null): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["flag"] = flag
        // The key is left out entirely when isQuanzi is null. For example, likeVideo(true) gives
        // {flag=true}, while likeVideo(true, false) gives {flag=true, isQuanzi=false}.
        isQuanzi?.let {
            map["isQuanzi"] = isQuanzi
        }
        return map
    }

    /**
     * 关注黑名单
     * roomId: number  房主ID
     */
    @JvmStatic
    fun defriendUser(roomId: Int): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["roomId"] = roomId
        return map
    }

    /**
     * 系列课消费
     * id: number 系列课ID
     * password?: string 支付密码 设置了二次认证时
     * couponNo?: string 代金券编号
     */
    @JvmStatic
    fun seriesLiveGrainConsume(
        id: Int?,
        couponNo: List<String>?,
        password: String?,
        isPromotion: Boolean = false,
        isRenewals: Boolean = false
    ): HashMap<String, Any?> {
        // Only three keys are put, and a null argument stays as a key with a null value. For
        // example, a null password gives {"password"=null}.
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["password"] = password
        map["couponNo"] = couponNo
        return map
    }

    /**
     * 点播视频消费（开发产品）
     * id: number 系列课ID
     * productId: 商品ID
     * password: 支付密码
     * couponNo?: string 代金券编号
     */
    @JvmStatic
    fun payLiveGrainConsume(
        id: Int?,
        productId: Int?,
        couponNo: List<String>?,
        password: String?,
        isPromotion: Boolean = false,
        isRenewals: Boolean = false
    ): HashMap<String, Any?> {
        // Six keys are always present; isPromotion and isRenewals are false when the caller omits
        // them.
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["productId"] = productId
        map["couponNo"] = couponNo
        map["password"] = password
        map["isPromotion"] = isPromotion
        map["isRenewals"] = isRenewals
        return map
    }

    /**
     * 系列栏目消费
     * id: number 系列课ID
     * productId: 商品ID
     * password: 支付密码
     * couponNo?: string 代金券编号
     */
    @JvmStatic
    fun columnGrainConsume(
        id: Int?,
        productId: Int?,
        couponNo: List<String>?,
        password: String?,
        isPromotion: Boolean = false,
        isRenewals: Boolean = false
    ): HashMap<String, Any?> {
        // Same key set and order as payLiveGrainConsume, so both produce identical maps for
        // identical arguments.
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["productId"] = productId
        map["couponNo"] = couponNo
        map["password"] = password
        map["isPromotion"] = isPromotion
        map["isRenewals"] = isRenewals
        return map
    }

    /**
     * 圈子消费
     * productId: 商品ID
     * password: 支付密码
     * couponNo?: string 代金券编号
     * @param productId
     * @param couponNo
     * @param password
     */
    @JvmStatic
    fun circleGrainConsume(
        productId: Int?,
        couponNo: List<String>?,
        password: String?,
        isPromotion: Boolean = false,
        isRenewals: Boolean = false
    ): HashMap<String, Any?> {
        // No "id" key here; the item is identified by productId alone.
        val map = HashMap<String, Any?>()
        map["productId"] = productId
        map["password"] = password
        map["couponNo"] = couponNo
        map["isPromotion"] = isPromotion
        map["isRenewals"] = isRenewals
        return map
    }

    /**
     *
     * grain消费-支付粒子
     * @param consumeProductId
     * @param couponNo
     * @param password
     */
    @JvmStatic
    fun grainConsume(
        consumeProductId: Int,
        couponNo: List<String>?,
        password: String?,
        isPromotion: Boolean = false,
        isRenewals: Boolean = false
    ): HashMap<String, Any?> {
        // consumeProductId is a non-null Int, so unlike the other ids this key can never hold
        // null.
        val map = HashMap<String, Any?>()
        map["consumeProductId"] = consumeProductId
        map["couponNo"] = couponNo
        map["password"] = password
        map["isPromotion"] = isPromotion
        map["isRenewals"] = isRenewals
        return map
    }

    /**
     * 充值-粒子
     * @param productType
     * @param productId
     * @param couponNo
     */
    @JvmStatic
    fun rechargeConsume(
        productType: Int?,
        productId: Int?,
        couponNo: List<String>?,
        isPromotion: Boolean = false,
        isRenewals: Boolean = false
    ): HashMap<String, Any?> {
        // No "password" key is written for this request.
        val map = HashMap<String, Any?>()
        map["productType"] = productType
        map["productId"] = productId
        map["couponNo"] = couponNo
        map["isPromotion"] = isPromotion
        map["isRenewals"] = isRenewals
        return map
    }


    /**
     *  打赏付款
     */
    @JvmStatic
    fun rewardConsume(
        productType: Int?,
        productId: Int?,
        postId: Int?,
        password: String?
    ): HashMap<String, Any?> {
        // No promotion or renewal flags are written; only the four given values are sent.
        val map = HashMap<String, Any?>()
        map["productType"] = productType
        map["productId"] = productId
        map["postId"] = postId
        map["password"] = password
        return map
    }

    /**
     * 置顶/取消置顶会话
     * @param withUser
     * @param isTop
     */
    @JvmStatic
    fun toggleChatTop(
        withUser: String,
        isTop: Boolean
    ): HashMap<String, Any> {
        // Both values are non-null, so the map never holds a null entry.
        val map = HashMap<String, Any>()
        map["withUser"] = withUser
        map["isTop"] = isTop
        return map
    }

    /**
     * 置顶/取消置顶群聊
     * userId: string  成员ID
     * groupChatId: number  群聊ID
     * isTop: boolean 是否置顶
     */
    @JvmStatic
    fun toggleGroupTop(
        userId: String,
        groupChatId: Int,
        isTop: Boolean
    ): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["userId"] = userId
        map["groupChatId"] = groupChatId
        map["isTop"] = isTop
        return map
    }

    /**
     * 群聊消息免打扰
     * flag: boolean	是否打开免打扰
     */
    @JvmStatic
    fun muteGroupChat(
        flag: Boolean
    ): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["flag"] = flag
        return map
    }

    /**
     * 视频评论权限
     */
    @JvmStatic
    fun commentPermission(
        contentType: String,
        contentId: String,
        permissionType: PermissionType
    ): HashMap<String, Any> {
        // The enum's value is stored, not the enum itself, under "permission", which differs from
        // the parameter name.
        return hashMapOf(
            "contentType" to contentType, "contentId" to contentId, "permission" to permissionType.value
        )
    }

    /**
     * 备注名Map
     */
    @JvmStatic
    fun saveUserRemark(
        withUser: String,
        remark: String
    ): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["withUser"] = withUser
        map["remark"] = remark
        return map
    }

    /**
     *  签约验证需要的参数
     */
    @JvmStatic
    fun bindPhone(phone: String, verifyCode: String, certification: String? = null): HashMap<String, Any?> {
        // certification defaults to null, but the key is still written. A call with only phone and
        // code still yields three entries.
        val map = HashMap<String, Any?>()
        map["phone"] = phone
        map["verifyCode"] = verifyCode
        map["certification"] = certification
        return map
    }

    /**
     *     原生直接登陆阿里云需要用到的参数
     */
    @JvmStatic
    fun aliyunLogin(distinctId: String,token: String): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["distinctId"] = distinctId
        map["token"] = token
        return map
    }


    /**
     * The text and tags are nested under "content" instead of being top-level keys. The inner map
     * allows null tags even though the outer map does not. For example, appraise(1, 5, 4, "ok",
     * null) gives {targetType=1, targetId=5, star=4, content={text=ok, tags=null}}. star is passed
     * through without a range check.
     */
    @JvmStatic
    fun appraise(
        targetType: Int,
        targetId:Int,
        star:Int,
        content: String,
        tags: List<String>?
    ): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["targetType"] = targetType
        map["targetId"] = targetId
        map["star"] = star
        val contentMap = HashMap<String, Any?>()
        contentMap["text"] = content
        contentMap["tags"] = tags
        map["content"] = contentMap
        return map
    }


    /**
     * 激活课程消费
     */
    @JvmStatic
    fun activationCourses(courseId:Int,scenarioType: Int): HashMap<String, Any> {
        // Both ids are written as given, with no check.
        val map = HashMap<String, Any>()
        map["courseId"] = courseId
        map["scenarioType"] = scenarioType
        return map
    }

    /**
     * 通话
     */
    @JvmStatic
    fun callPhone(
        tgId: String,
        tgPhoneNumber: String,
        withUserId: String
    ): HashMap<String, Any> {
        // The keys differ from the parameter names: tgId goes under "employeeId", tgPhoneNumber
        // under "employeeNum", and withUserId under "userId".
        val map = HashMap<String, Any>()
        map["employeeId"] = tgId
        map["employeeNum"] = tgPhoneNumber
        map["userId"] = withUserId
        return map
    }

    /**
     * 日常任务 上传通用任务信息
     */
    @JvmStatic
    fun uploadDailyCommonTask(
        userId: String, taskType: DailyTaskInfo.TaskType, play: Int
    ): IntegralTask {
        // play becomes the duration of a single WatchDetail, so this task always carries a
        // one-element watch list. The task type is sent as its value.
        return IntegralTask(
            userId,
            taskType.value,
            watchDetail = listOf(WatchDetail(duration = play))
        )
    }

    /**
     * 日常任务，提交跳转自定义url
     */
    @JvmStatic
    fun uploadJumpToCustomUrlTask(
        userId: String,
        jumpUrl: String,
    ): IntegralTask {
        // The extra data is a one-entry map, passed positionally as IntegralTask's third argument;
        // no watch details are given.
        val ex: Map<String, Any?> = mapOf(
            "jumpUrl" to jumpUrl
        )
        return IntegralTask(
            userId,
            DailyTaskInfo.TaskType.JUMP_TO_CUSTOM_URL.value,
            ex,
        )
    }


    /**
     * 日常任务，提交观看直播时长
     */
    fun uploadWatchLiveTask(
        userId: String,
        roomId: Long?,
        watchDetail: List<WatchDetail>,
    ): IntegralTask {
        // roomId may be null, and mapOf keeps it as a "roomId" entry with a null value. The
        // caller's watchDetail list is passed as it is.
        val ex: Map<String, Any?> = mapOf(
            "roomId" to roomId
        )
        return IntegralTask(
            userId,
            DailyTaskInfo.TaskType.WATCH_LIVE.value,
            ex,
            watchDetail
        )
    }


    /**
     * 日常任务，提交观看视频时长
     */
    @JvmStatic
    fun uploadWatchVideoTask(
        userId: String,
        videoId: Long,
        watchDetail: List<WatchDetail>,
    ): IntegralTask {
        // videoId is non-null here, so the "videoId" entry always holds a number.
        val ex: Map<String, Any?> = mapOf(
            "videoId" to videoId
        )
        return IntegralTask(
            userId,
            DailyTaskInfo.TaskType.WATCH_VIDEO.value,
            ex,
            watchDetail,
        )
    }
}
