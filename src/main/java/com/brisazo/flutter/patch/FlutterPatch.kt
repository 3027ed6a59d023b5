/*
 * Uses a global config and context set by init to point the Flutter engine at downloaded patch
 * files. wrapFlutterApplicationInfo swaps in a patched library path, and applyFlutterAssetFile
 * replaces the DartExecutor's AssetManager by reflection. downloadPatch and loadCustomFont queue
 * their work on one shared single-thread executor and report results through DownloadListener2
 * objects. init must run before any other call, because config is lateinit and reading it earlier
 * throws UninitializedPropertyAccessException.
 */
package com.brisazo.flutter.patch

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetManager
import com.belromex.logutil.LogUtil
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.loader.FlutterApplicationInfo
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Flutter补丁管理：下载、清理补丁，并将补丁中的so与assets应用到Flutter引擎
 */
@SuppressLint("StaticFieldLeak")
object FlutterPatch {

    // 文件下载线程池
    private val executor: ExecutorService by lazy {
        // A single thread runs the queued patch and font tasks one after another, in the order
        // they were submitted.
        Executors.newSingleThreadExecutor()
    }

    private val downloader: PatchDownloader by lazy {
        // One downloader instance is shared by patch and font downloads.
        PatchDownloader()
    }

    fun init(context: Context, config: PatchConfig? = null) {
        this.context = context
        // A null config falls back to the defaults built by PatchConfig.Builder.
        this.config = config ?: PatchConfig.Builder(context).build()
    }

    @JvmStatic
    fun wrapFlutterApplicationInfo(flutterApplicationInfo: FlutterApplicationInfo): FlutterApplicationInfo {
        // Reads config, so this throws if init has not run yet.
        val path = PatchUtils.getLibsPath(context, config)
        // If the path is blank or missing on disk, the original info is returned unchanged.
        if (!path.isNullOrBlank() && File(path).exists()) {
            try {
                // The private automaticallyRegisterPlugins value is read by reflection so the new
                // instance keeps it. A missing field throws, which the catch below handles.
                val regField = flutterApplicationInfo.javaClass.getDeclaredField("automaticallyRegisterPlugins");
                regField.isAccessible = true

                LogUtil.log("FlutterPatch>>> wrapFlutterApplicationInfo, $path success")
                // path becomes the first constructor argument, the AOT shared library name. Every
                // other field is copied from the original.
                return FlutterApplicationInfo(
                    path,
                    flutterApplicationInfo.vmSnapshotData,
                    flutterApplicationInfo.isolateSnapshotData,
                    flutterApplicationInfo.flutterAssetsDir,
                    flutterApplicationInfo.domainNetworkPolicy,
                    flutterApplicationInfo.nativeLibraryDir,
                    regField.get(flutterApplicationInfo) as Boolean
                )
            } catch (e: Throwable) {
                // Any reflection or cast failure falls through to returning the original info.
                e.printStackTrace()
            }
        }
        return flutterApplicationInfo
    }

    /**
     * 将补丁中的assets应用到FlutterEngine
     */
    fun applyFlutterAssetFile(context: Context, flutterEngine: FlutterEngine) {
        val apkPath = PatchUtils.getAssetsApkPath(context, config)
        // With no patch assets APK on disk, the engine keeps its current AssetManager. Reflection
        // errors here are not caught and reach the caller.
        if (!apkPath.isNullOrBlank() && File(apkPath).exists()) {
            //反射赋值到FlutterEngine.dartExecutor.assetManager(DartExecutor.java)
            val field_dartExecutor = FlutterEngine::class.java.getDeclaredField("dartExecutor")
            field_dartExecutor.isAccessible = true
            val dartExecutor = field_dartExecutor.get(flutterEngine)

            // A fresh AssetManager with no paths, filled by the reflective addAssetPath calls
            // below.
            val assetManager = AssetManager::class.java.newInstance()

            val method_addAssetPath =
                AssetManager::class.java.getDeclaredMethod("addAssetPath", String::class.java)

            method_addAssetPath.invoke(assetManager, apkPath)
            LogUtil.log("FlutterPatch>>> applyFlutterAssetFile, $apkPath")
            // The installed app's own APK (sourceDir) is also added, so its assets stay reachable
            // next to the patch's.
            method_addAssetPath.invoke(
                assetManager,
                context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0).sourceDir
            )

            val field_assetManager =
                DartExecutor::class.java.getDeclaredField("assetManager")
            field_assetManager.isAccessible = true
            // The engine's DartExecutor now reads assets through the new manager.
            field_assetManager.set(dartExecutor, assetManager)
        }
    }

    /**
     * 下载更新包
     */
    @Synchronized
    fun downloadPatch(context: Context, patchInfo: PatchInfo) {
        // Compatibility is checked on the calling thread, and an incompatible patch is never
        // queued. @Synchronized covers only this check and the enqueue, not the queued work.
        if (!PatchUtils.isPatchCompatible(context, patchInfo)) {
            LogUtil.log("FlutterPatch>>> patchInfo is invalid")
            return
        }
        executor.execute {
            // A blank download URL removes the current patch instead of downloading.
            if (patchInfo.downloadUrl.isBlank()) {
                cleanPatch(context)
                return@execute
            }

            val currentPatchInfo: PatchInfo? =
                PatchUtils.loadPatchInfo(context, config.patchDir)
            // The stored patch info in patchDir is compared with the new one, and the task stops
            // when isPatchVersionChanged says no change.
            if (!PatchUtils.isPatchVersionChanged(currentPatchInfo, patchInfo)) return@execute

            // For example, an app dir "/d" and a zip name "p.zip" give "/d/p.zip".
            val storePath = getAppDir(context) + File.separator + PatchUtils.getZipFileName(patchInfo.downloadUrl)
            if (File(storePath).exists()) {
                LogUtil.log("FlutterPatch>>> patch file already exists, $storePath")
                // An existing file is unzipped directly, with no new download.
                PatchUtils.unzipPatchFile(context, storePath, config.patchDir)
            } else {
                downloader.downloadFile(
                    patchInfo.downloadUrl,
                    storePath,
                    object : DownloadListener2 {
                        override fun onProgress(progress: Int) {
                            LogUtil.log("FlutterPatch>>> download progress: $progress")
                        }

                        override fun onError(throwable: Throwable?) {
                            // Failures are only logged; nothing retries or records the error.
                            LogUtil.log("FlutterPatch>>> download error: ${throwable?.message}")
                        }

                        override fun onStart() {
                            LogUtil.log("FlutterPatch>>> start download patch file: ${patchInfo.downloadUrl}")
                        }

                        override fun onSuccess(filePath: String) {
                            LogUtil.log("FlutterPatch>>> download success: $filePath")
                            // The downloaded zip is extracted into patchDir.
                            PatchUtils.unzipPatchFile(context, filePath, config.patchDir)
                        }
                    }
                )
            }
        }
    }

    /**
     * 清理补丁
     */
    fun cleanPatch(context: Context) {
        // Empties patchDir. Unlike downloadPatch, this runs on the caller's thread.
        PatchUtils.clearPatchDirectory(context, config.patchDir)
        LogUtil.log("FlutterPatch>>> clean patch file")
    }

    /**
     * 加载自定义字体
     */
    fun loadCustomFont(
        context: Context,
        url: String,
        callback: ((success: Boolean, filePath: String?) -> Unit)?
    ) {
        // A blank URL returns without invoking the callback.
        if (url.isBlank()) return

        executor.execute {
            val saveFileName = PatchUtils.getFileNameFromUrl(url)
            if (saveFileName.isNullOrBlank()) {
                LogUtil.log("FlutterPatch>>> load custom font, filename is invalid")
                // On this path the callback runs on the executor thread.
                callback?.invoke(false, null)
                return@execute
            }

            // Fonts go to the font directory, not to config.appDir or patchDir.
            val storePath = PatchUtils.getFlutterFontDir(context) + File.separator + saveFileName

            if (File(storePath).exists()) {
                LogUtil.log("FlutterPatch>>> load custom font file already exists, $storePath")
                // An existing file counts as success without being downloaded again.
                callback?.invoke(true, storePath)
            } else {
                downloader.downloadFile(
                    url,
                    storePath,
                    object : DownloadListener2 {
                        override fun onProgress(progress: Int) {
                            LogUtil.log("FlutterPatch>>> custom font file download progress: $progress")
                        }

                        override fun onError(throwable: Throwable?) {
                            LogUtil.log("FlutterPatch>>> custom font file download error: ${throwable?.message}")
                            // A failed font download reports false with a null path.
                            callback?.invoke(false, null)
                        }

                        override fun onStart() {
                            LogUtil.log("FlutterPatch>>> start download custom font file: ${url}")
                        }

                        override fun onSuccess(filePath: String) {
                            LogUtil.log("FlutterPatch>>> custom font file download success: $filePath")
                            callback?.invoke(true, filePath)
                        }
                    }
                )
            }
        }
    }

    /**
     * 获取补丁文件下载存放目录，未配置时使用默认下载目录
     */
    internal fun getAppDir(context: Context, createIfMissing: Boolean = false): String {
        // createIfMissing matters only when falling back to the download dir. downloadPatch uses
        // the default of false.
        return if (config.appDir.isBlank()) PatchUtils.getDownloadDir(context, createIfMissing) else config.appDir
    }

    /**
     * Set only by init; the same goes for context below.
     */
    private lateinit var config: PatchConfig
    private lateinit var context: Context
}
