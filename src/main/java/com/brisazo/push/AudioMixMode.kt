package com.brisazo.push

/**
 * Audio mixing modes: normal, mic and PK.
 */
enum class AudioMixMode {
    NOAMAL,     //正常模式
    MIC,        //MIC模式
    PK          //PK模式
}
