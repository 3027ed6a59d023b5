package com.brisazo.videorecordsdk.core.data.enums;

//视频播放状态
public enum PlayState {
    STATE_NONE,
    STATE_PLAY,//正在播放
    STATE_RESUME,//恢复播放
    STATE_PAUSE,//暂停
    STATE_STOP	//视频停止播放
}
