/*
 * Holds a user's push notification switches, each nullable, plus a list of per-author follow push
 * settings.
 */
package com.brisazo.data.push

import com.brisazo.data.setting.NotifyAuthor

data class AppPushConfig(
    //用户号
    var userId: String?,
    //互动推送
    var allowInteractionPush:Boolean?,
    //个人动态
    var allowFollowPush:Boolean?,
    //个股异动推送
    var allowSingleChangePush: Boolean?,
    //大盘异动推送
    val allowMasterChangePush: Boolean?,
    //关注推送设置列表
    var followPushConfigList:List<NotifyAuthor>)
