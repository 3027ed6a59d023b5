/*
 * Hosts the image crop screen: it takes the image Uri from the launching Intent, hands it to a
 * ClipViewLayout, and on confirm writes the clipped bitmap as a JPEG into the cache directory and
 * returns that file's Uri in the result. Cancel and an IOException while writing both end with
 * RESULT_CANCELED, and a missing input Uri closes the screen at once.
 */
package com.brisazo.vision.vsnapp.me.edit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import java.io.File
import java.io.IOException
import java.io.OutputStream

/**
 * 图片裁剪页面
 */
class ClipImageActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * Assigned in setupViews in the same main-thread pass that wires the OK button, so
     * cropAndSave, which dereferences it with !!, always finds it set.
     */
    private var clipView: ClipViewLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_clip_image)
        setupViews()
    }


    fun setupViews() {
        // No Uri means nothing to crop; setResult is not called here, so the caller receives
        // Android's default canceled result.
        if (intent.data == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener { setResult(Activity.RESULT_CANCELED, Intent());finish() }
        findViewById<TextView>(R.id.bt_ok).setOnClickListener { cropAndSave() }

        clipView = findViewById(R.id.clipViewLayout)
        // ClipViewLayout defers the actual decode until layout has finished, because sizing the
        // image needs measured view dimensions.
        clipView?.setImageSrc(intent.data!!)

    }

    private fun cropAndSave() {
        // A null clip leaves the screen open and does nothing on this tap.
        val bitmap = clipView!!.getClippedBitmap()?:return
        // The timestamp gives each crop its own file in the app cache.
        val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
        val saveUri = Uri.fromFile(file) ?:return

        var outputStream: OutputStream? = null
        try {
            outputStream = contentResolver.openOutputStream(saveUri)
            outputStream?.let {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
        } catch (e: IOException) {
            // 写入失败时不返回该 Uri
            e.printStackTrace()
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
            return
        } finally {
            // Closing in finally releases the stream on both the success and failure paths; a
            // close failure is only logged and does not change the result.
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // This point is reached when a clipped bitmap exists and the write did not throw.
        val result = Intent()
        // The caller reads the cropped file's Uri from the result Intent's data.
        result.data = saveUri

        setResult(Activity.RESULT_OK, result)
        finish()
    }


}
