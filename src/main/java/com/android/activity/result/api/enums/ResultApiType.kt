package com.android.activity.result.api.enums

/**
 * 所有的activity open 类型
 */
enum class ResultApiType {
    //自带的权限请求类型
    PERMISSION,
    PERMISSIONS,

    //自带的开启相机拍照类型
    TAKE_CAMERA,

    //获取图片类型
    TAKE_CAMERA_BITMAP,

    //系统选择图片的类型
    TAKE_PHOTO,

    //图片剪切类型
    TAKE_PICTURE_CROP,

    //开启一个Activity,页面得到结果
    START_ACTIVITY_FOR_RESULT

}
