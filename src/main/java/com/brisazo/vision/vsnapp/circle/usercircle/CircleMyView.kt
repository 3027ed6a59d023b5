package com.brisazo.vision.vsnapp.circle.usercircle

import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.UserCircleInfo
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

/**
 * View contract for the user-circle screen; list callbacks are keyed by the same tab type strings
 * the presenter sends ("myJoin", "myCreation", "recommend").
 */
interface CircleMyView:AlbumStateView{
    /**
     * 用户关联圈子的信息
     */
    fun onUserCircleLoaded(info:UserCircleInfo?)
    /**
     * 更多数据加载完成
     * @param type 标记那个tab得到列表
     * @param list 数据列表
     */
    fun onListLoaded(type:String,list:List<CircleInfo>?)
    /**
     * 更多数据加载失败
     * @param type 标记那个tab得到列表
     * @param error 错误描述
     */
    fun onLoadError(type:String,error:String)

    /**
     * 圈子信息加载失败
     */
    fun showError()
}
