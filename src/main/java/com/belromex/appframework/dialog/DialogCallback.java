/*
 * Button and dismiss hooks for a dialog; only the right click must be implemented, the others do
 * nothing.
 */
package com.belromex.appframework.dialog;

public abstract class DialogCallback {

    /**
     * 当点击左键时执行的动作
     */
    public void onLeftClick() {

    }

    /**
     * 当点击右键时执行的动作
     */
    public abstract void onRightClick();

    /**
     * 弹出框消失回调函数
     */
    public void onDismiss() {

    }
}
