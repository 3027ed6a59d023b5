/*
 * Test screen that shares text, web pages, a mini program and images through ShareManager on the
 * Wechat and WechatMoments channels, with each share started by a view click handler. Sharing a
 * local image runs in stages. A click handler records the target channel in pendingRequestCode,
 * and storage permission is then checked or requested. Next the gallery picker is launched with
 * that code, and onActivityResult resolves the returned uri to a file path before sharing.
 * pendingRequestCode carries the channel across the permission and picker callbacks, so it must be
 * set before pickImage runs.
 */
package com.brisazo.vision.vsnapp.test

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.env.AppConfig2
import com.belromex.appframework.BaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.nativeshare.lib.ShareManager

class TestWechatShareActivity : BaseActivity<ActivityPresenter<*>>() {

    private val requestWechat = 101
    private val requestWechatMoments = 102
    /**
     * Holds requestWechat or requestWechatMoments once a local-share handler has run. It stays -1
     * until then, and pickImage passes it unchanged as the picker's request code.
     */
    private var pendingRequestCode = -1
    /**
     * Request code for the storage permission dialog, distinct from the picker codes so the
     * permission and activity-result callbacks never match each other's requests.
     */
    private val requestPermission = 201

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_wechat_share)
    }

    private fun hasPermission(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        else ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    // Resolves a file or content uri to a file system path, or null if it cannot be resolved.
    private fun resolveFilePath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        val scheme = uri.scheme
        var result: String? = null
        // A uri without a scheme is taken as a plain path. Schemes other than file and content
        // leave the result null.
        if (scheme == null) result = uri.path
        else if ("file".equals(scheme, ignoreCase = true)) result = uri.path
        else if ("content".equals(scheme, ignoreCase = true)) {
            // Content uris are looked up through the resolver, reading only the DATA column. A
            // null cursor, an empty result or a missing column all yield null.
            val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) result = cursor.getString(index)
                }
                cursor.close()
            }
        }

        return result
    }

    private fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        // The request code is whatever pendingRequestCode holds, which is how onActivityResult
        // later decides which channel to share to.
        startActivityForResult(intent, pendingRequestCode)
    }

    private fun shareSelectedImage(uri: Uri?) {
        if (uri == null) return
        val path = resolveFilePath(this, uri)
        // Nothing is shared when the uri cannot be resolved to a path.
        if (path != null) {
            // Any code other than requestWechat selects WechatMoments. For example, 101 gives
            // Wechat and 102 gives WechatMoments.
            val channel = if (pendingRequestCode == requestWechat) ShareChannel.Wechat else ShareChannel.WechatMoments
            ShareManager.shareImage(this, channel, path)
        }
    }

    private fun requestStoragePermissions(permissions: Array<String>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(permissions, requestPermission)
        else ActivityCompat.requestPermissions(this, permissions, requestPermission)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes, or with a cancelled picker, are ignored.
        if (resultCode == RESULT_OK && (requestCode == requestWechat || requestCode == requestWechatMoments)) shareSelectedImage(data?.data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, which is READ_EXTERNAL_STORAGE because it comes
        // first in the requested array. pickImage then reuses the pendingRequestCode set by the
        // click handler.
        if (requestCode == requestPermission && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) pickImage()
    }

    fun shareImageWechatMoments(view: View) {
        // Shares a remote image directly by address, with no permission or picker step.
        ShareManager.shareImage(this, ShareChannel.WechatMoments, "https://s4.ax1x.com/2022/01/27/7jkLqK.jpg")
    }

    fun shareImageWechatMomentsLocal(view: View) {
        // Set before any permission request so that the channel survives the permission callback.
        pendingRequestCode = requestWechatMoments
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Only the read permission gates the picker, although both read and write are requested
        // when it is missing.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) pickImage() else requestStoragePermissions(permissions)
    }

    fun shareLocalImage(view: View) {
        // Same flow as shareImageWechatMomentsLocal, but it marks the Wechat channel.
        pendingRequestCode = requestWechat

        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) pickImage() else requestStoragePermissions(permissions)
    }

    fun shareMiniProgram(view: View) {
        val originId = AppConfig2.getWechatOriginalId()
        val path = AppConfig2.buildHomePagePath(932990, 1)
        ShareManager.shareMiniProgram(this, "这是一个小程序", originId, path, 2)
    }

    fun shareNetImage(view: View) {
        ShareManager.shareImage(this, ShareChannel.Wechat, "https://s4.ax1x.com/2022/01/27/7jkLqK.jpg")
    }

    fun shareTextToWechat(view: View) {
        ShareManager.shareText(this, ShareChannel.Wechat, "您还没有安装微信")
    }

    fun shareTextToWechatMoments(view: View) {
        ShareManager.shareText(this, ShareChannel.WechatMoments, "您还没有安装微信")
    }

    fun shareWeb(view: View) {
        ShareManager.shareWebPage(this, ShareChannel.Wechat, "Android微信分享", "Android微信分享大图遇到的问题的解决方法", "https://cloud.tencent.com/developer/article/1742447")
    }

    fun shareWebToWechatMoments(view: View) {
        ShareManager.shareWebPage(this, ShareChannel.WechatMoments, "Android微信分享", "Android微信分享大图遇到的问题的解决方法", "https://cloud.tencent.com/developer/article/1742447")
    }
}
