package com.brisazo.push

/**
 * Stream source: screen capture or camera.
 */
enum class PushType {
    SCREEN,     //屏幕推流
    CAMERA      //摄像头推流
}
