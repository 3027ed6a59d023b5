/*
 * Drives the shared UpdateManager for app updates: requestVersionConfig initialises it with the
 * version config endpoint, the channel and hard-coded build values, and checkUpdate sets an ignore
 * limit, starts a check and registers a listener. The listener shows a storage permission
 * explanation before the update proceeds and reports ignore, download start and page view events
 * to tracking.
 */
package com.brisazo.vision.vsnapp.support

import android.Manifest
import android.app.Activity
import android.content.Context
import com.brisazo.vision.httpprovider.domain.ServiceName
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.support.dialog.PermissionDescDialog
import com.belromex.domain.DomainManager
import com.belromex.updateapp.UpdateManager
import fc.multi.channel.library.ChannelReader

/**
 * 应用更新检查
 * 用于检查版本更新并展示更新对话框
 */
object UpdateChecker {
    /**
     * 检查更新
     * @param force 是否强制更新
     */
    fun checkUpdate(force: Boolean) {
        // setListener runs after checkUpdate, and each call installs a fresh listener instance.
        UpdateManager.getInstance().setIgnoreLimit(2)
        UpdateManager.getInstance().checkUpdate(force)
        UpdateManager.getInstance().setListener(UpdateDialogCallbacks())
    }

    /**
     * 请求版本配置信息
     * @param context Android上下文
     */
    fun requestVersionConfig(context: Context) {
        val url = DomainManager.getServerDomain(ServiceName.COMMON_SERVICE) +
                "public/versionManagement/config"
        // The channel id goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException here.
        val channel = ChannelReader.getChannelId(context)
        UpdateManager.getInstance().init(
            context.applicationContext, url,
            Integer.parseInt(channel),                                        // 渠道
            166, // 版本号
            "8.16.1"                     // 版本
        )

    }

    /**
     * 更新对话框回调实现
     * 处理权限申请等操作
     */
    private class UpdateDialogCallbacks : UpdateManager.UpdateListener {

        override fun showUpdateDialog(
            activity: Activity,
            callback: UpdateManager.DialogCallback?
        ) {
            // Confirm and cancel from the permission dialog are forwarded to the update callback;
            // with a null callback both do nothing.
            PermissionDescDialog.show(
                activity,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                PermissionCallback(callback)
            )
        }

        override fun onIgnore() {
            TrackHelper.trackNativeAppClick("更新弹窗", "忽略", HashMap())
        }

        override fun onDownloadStarted(force: Boolean) {
            // updatetype is force for a forced update and normal otherwise.
            TrackHelper.trackNativeAppClick("更新弹窗", "更新", mapOf("updatetype" to if (force) "force" else "normal"))
        }

        override fun onActivityStarted() {
            TrackHelper.trackAppPageView("更新弹窗", HashMap())
        }

        /**
         * 权限回调适配器
         */
        private class PermissionCallback(
            private val callback: UpdateManager.DialogCallback?
        ) : PermissionDescDialog.Listener {

            override fun onConfirm() {
                callback?.onConfirm()
            }

            override fun onCancel() {
                callback?.onCancel()
            }
        }
    }
}
