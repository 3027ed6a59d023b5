/*
 * Turns a File into a Uri that can be handed to other apps.
 */
package com.android.activity.result.api.ktx

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

fun File.transToUri(context: Context): Uri {
    // From API 24 this is a FileProvider content Uri whose authority is the package name plus
    // ".fileprovider"; below that it is a plain file Uri.
    val outputUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Android N 起需通过 FileProvider 共享文件
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", this)
    } else {
        Uri.fromFile(this)
    }
    return outputUri
}
