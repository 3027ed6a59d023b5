package com.belromex.expression.keyboard

/**
 * 面板类型
 */
enum class PanelType {
    /**
     * 输入法(键盘)
     */
    INPUT_MOTHOD,
    /**
     * 语音
     */
    VOICE,
    /**
     * 表情
     */
    EXPRESSION,
    /**
     * 更多
     */
    MORE,
    /**
     * 无
     */
    NONE,
    /**
     * 按住说话面板
     */
    VOICE_TOUCH_PANEL;
}
