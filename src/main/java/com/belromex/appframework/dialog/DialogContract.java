package com.belromex.appframework.dialog;

/**
 * Setters store values only; implementations apply them when show() runs.
 */
public interface DialogContract {

    /**
     * 展示一个 Dialog 对话框
     */
    void show();

    /**
     * 设置对话框的消息
     *
     * @param message
     */
    void setMessage(String message);

    /**
     * 设置对话框的标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 设置对话框的操作回调
     *
     * @param callback 操作回调函数
     */
    void setCallback(DialogCallback callback);
}
