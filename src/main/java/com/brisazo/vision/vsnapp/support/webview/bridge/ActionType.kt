package com.brisazo.vision.vsnapp.support.webview.bridge

/**
 * JS Action 常量定义
 */
enum class ActionType(val code:String){
    /**
     * Each code must match the action name the H5 page sends exactly, so renaming one stops that
     * page action from being handled.
     */
    NAVIGATE("ytx:navigate"),//Navigation动作类型
    SHARE("ytx:share"),//share动作类型
    ANALYTICS("ytx:analytics"),//埋点数据上报
    DESTROY("ytx:destroy"),//销毁当前界面
    ACTION("ytx:actionInfo")//跳转动作
}
