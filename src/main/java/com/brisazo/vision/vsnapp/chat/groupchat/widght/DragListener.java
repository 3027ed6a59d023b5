package com.brisazo.vision.vsnapp.chat.groupchat.widght;

/**
 * 拖动事件
 */
public interface DragListener {

    /**
     * 拖动开始
     */
    void onDragStarted();

    /**
     * 位置改变
     */
    void onPositionChanged(int position);

    /**
     * 拖动结束
     */
    void onDragEnded();
}
