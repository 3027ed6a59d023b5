package com.brisazo.data.push

/**
 * 发表视频推送设置-个人页面
 * 允许直播推送
 * 允许视频推送
 * 允许文章推送
 */
class UserPushConfig(val allowLivePush:Boolean?,val allowVideoPush:Boolean?,val allowArticlePush:Boolean?)
