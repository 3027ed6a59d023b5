package com.android.activity.result.api

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.android.activity.result.api.enums.ResultApiType
import com.android.activity.result.api.ktx.transToUri
import java.io.File

/**
 * The in-house result helper: the launchers of the asked types are registered when the page is
 * built (AndroidX needs them before the page starts); each call hands its callback to the launcher
 * and gets the result back once.
 */
class ActivityResultApi private constructor(
    caller: ActivityResultCaller,
    private val context: () -> Context,
    types: List<ResultApiType>
) {
    private var resultCallback: ((Intent?) -> Unit)? = null
    private var permissionCallback: ((Boolean) -> Unit)? = null
    private var pendingCameraFile: File? = null
    private var cameraCallback: ((File) -> Unit)? = null

    private val resultLauncher: ActivityResultLauncher<Intent>? =
        if (types.any { it == ResultApiType.START_ACTIVITY_FOR_RESULT || it == ResultApiType.TAKE_PHOTO }) {
            caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val callback = resultCallback
                resultCallback = null
                callback?.invoke(result.data)
            }
        } else null

    private val permissionLauncher: ActivityResultLauncher<String>? =
        if (types.any { it == ResultApiType.PERMISSION || it == ResultApiType.PERMISSIONS || it == ResultApiType.TAKE_PHOTO }) {
            caller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                val callback = permissionCallback
                permissionCallback = null
                callback?.invoke(granted)
            }
        } else null

    private val cameraLauncher: ActivityResultLauncher<android.net.Uri>? =
        if (types.contains(ResultApiType.TAKE_CAMERA)) {
            caller.registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
                val file = pendingCameraFile
                val callback = cameraCallback
                pendingCameraFile = null
                cameraCallback = null
                if (saved && file != null) callback?.invoke(file)
            }
        } else null

    /** Starts [intent]; [callback] gets the result's data (null when cancelled). */
    fun startActivityForResult(intent: Intent, callback: (Intent?) -> Unit) {
        val launcher = resultLauncher ?: throw IllegalStateException("START_ACTIVITY_FOR_RESULT was not registered")
        resultCallback = callback
        launcher.launch(intent)
    }

    /** Asks for [permission]; [callback] gets whether it was granted. */
    fun requestPermission(permission: String, callback: (Boolean) -> Unit) {
        val launcher = permissionLauncher ?: throw IllegalStateException("PERMISSION was not registered")
        permissionCallback = callback
        launcher.launch(permission)
    }

    /** The camera writes its picture into [file]; [callback] runs only when a picture was saved. */
    fun takeCameraFile(file: File, callback: (File) -> Unit) {
        val launcher = cameraLauncher ?: throw IllegalStateException("TAKE_CAMERA was not registered")
        pendingCameraFile = file
        cameraCallback = callback
        launcher.launch(file.transToUri(context()))
    }

    /**
     * Asks for the storage permission, tells [permissionResult] the answer, and when granted opens
     * the system image picker; [callback] gets the picker's result (its data is the picked uri).
     */
    fun takePhotoWithPermission(permissionResult: (Boolean) -> Unit, callback: (Intent?) -> Unit) {
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE) { granted ->
            permissionResult(granted)
            if (granted) {
                startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), callback)
            }
        }
    }

    companion object {
        fun createResultApi(activity: ComponentActivity, types: List<ResultApiType>): ActivityResultApi =
            ActivityResultApi(activity, { activity }, types)

        fun createResultApi(fragment: Fragment, types: List<ResultApiType>): ActivityResultApi =
            ActivityResultApi(fragment, { fragment.requireContext() }, types)
    }
}
