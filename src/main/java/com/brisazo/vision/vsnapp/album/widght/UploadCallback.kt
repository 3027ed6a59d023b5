/*
 * Result observer for record uploads that writes a log line on success and ignores the returned
 * value.
 */
package com.brisazo.vision.vsnapp.album.widght

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.logutil.LogUtil

class UploadCallback : ResultSingleObserver<Any>() {
    override fun onData(value: Optional<Any>) {
        LogUtil.info("上传记录成功")
    }
}
