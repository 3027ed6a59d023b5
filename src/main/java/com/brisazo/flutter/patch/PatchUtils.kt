/*
 * Builds the on-disk paths used for Flutter patches, decides whether a new patch differs from the
 * old one and matches the installed app, and unpacks a patch zip into a per-version directory.
 * Unpacking deletes an "unzip_success" marker first and writes it again only after every entry has
 * been extracted. loadPatchInfo reads patchInfo.json only when that marker exists, so a partly
 * extracted patch is never parsed. unzipStates stops the same zip being unpacked twice in one
 * process, and cachedPatchInfo keeps the first parsed PatchInfo. Most paths include the app's
 * versionName, so after an app update a different directory is used.
 */
package com.brisazo.flutter.patch

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.text.TextUtils
import com.google.gson.Gson
import com.belromex.logutil.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object PatchUtils {
    /**
     * Keyed by zip path. true means the zip is being extracted or has been extracted; it is set
     * back to false only when extraction fails.
     */
    private val unzipStates: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Once non-null, loadPatchInfo returns it without rereading the file for the rest of the
     * process.
     */
    private var cachedPatchInfo: PatchInfo? = null

    fun getFlutterFontDir(context: Context): String {
        val dirPath = context.filesDir.absolutePath + File.separator + "flutterFont"
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dirPath
    }

    /**
     * Uses app-specific external storage when it is mounted, otherwise the internal files
     * directory. injectionMode picks the fixed "app" subdirectory instead of the versionName; for
     * example, version 2.3.1 gives flutter_download/2.3.1.
     */
    fun getDownloadDir(context: Context, injectionMode: Boolean): String {
        val dirPath: String
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // SD卡可用
            dirPath = if (injectionMode) {
                context.getExternalFilesDir("flutter_download")!!.absolutePath + File.separator + "app"
            } else {
                context.getExternalFilesDir("flutter_download")!!.absolutePath + File.separator + context.getAppVersionName()
            }
        } else {
            dirPath = if (injectionMode) {
                context.filesDir.absolutePath + File.separator + "flutter_download" + File.separator + "app"
            } else {
                context.filesDir.absolutePath + File.separator + "flutter_download" + File.separator + context.getAppVersionName()
            }
        }
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dirPath
    }

    /**
     * Only builds the path; no directory is created here.
     */
    fun getAssetsApkPath(context: Context, config: PatchConfig): String {
        return config.patchDir + File.separator + context.getAppVersionName() + File.separator + "flutter_assets.apk"
    }

    fun getLibsPath(context: Context, config: PatchConfig): String {
        // A 64-bit process picks arm64v8a, giving for example
        // <patchDir>/<versionName>/libs/arm64v8a/<libName>.
        val abi = if (isDevice64Bit()) "arm64v8a" else "armeabiv7a"
        return config.patchDir + File.separator + context.getAppVersionName() + File.separator + "libs" + File.separator + abi + File.separator + config.libName
    }

    /**
     * The same URL always maps to the same name: 32 hex characters plus ".zip".
     */
    fun getZipFileName(url: String): String {
        return md5Hex(url) + ".zip"
    }

    /**
     * Returns the last segment of the URI path; the query is not part of the path. For example,
     * path /a/b/patch.zip gives "patch.zip", a path without "/" is returned whole, and a missing
     * or blank path gives "".
     */
    fun getFileNameFromUrl(url: String): String {
        val uri: Uri = Uri.parse(url)
        val path: String? = uri.path
        return if (path.isNullOrBlank()) {
            ""
        } else {
            val cutLocation: Int = path.lastIndexOf("/")
            if (cutLocation != -1) {
                path.substring(cutLocation + 1)
            } else {
                path
            }
        }
    }

    private fun md5Hex(content: String): String {
        if (TextUtils.isEmpty(content)) return ""

        var digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("MD5")
            val md5bytes = digest.digest(content.toByteArray())
            var digestHexStr = ""
            for (i in md5bytes.indices) {
                // The mask maps a signed byte to 0..255 so negatives do not sign-extend. For
                // example, byte -1 becomes 255, which is "ff", and 10 becomes "a", padded to "0a".
                val int = 0x000000FF and md5bytes[i].toInt()
                var hexStr = Integer.toHexString(int)
                if (hexStr.length == 1) {
                    hexStr = "0$hexStr"
                }
                digestHexStr += hexStr
            }
            return digestHexStr
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * patchVersion values are only compared for inequality, so any different value counts as
     * changed, not just a higher one. A null new patch gives false; a null old patch gives true.
     */
    fun isPatchVersionChanged(oldPatchInfo: PatchInfo?, newPatchInfo: PatchInfo?): Boolean {
        if (newPatchInfo == null) {
            LogUtil.info("FlutterPatch>>> checkNewPatchFile is false, newPatchInfo is null")
            return false
        } else if (oldPatchInfo == null) {
            LogUtil.info("FlutterPatch>>> checkNewPatchFile is true, oldPatchInfo is null")
            return true
        } else {
            if (newPatchInfo.patchVersion != oldPatchInfo.patchVersion) {
                LogUtil.info(
                    "FlutterPatch>>> checkNewPatchFile is true, newPatchInfo.patchVersion is ${newPatchInfo.patchVersion}, oldPatchInfo.patchVersion is ${oldPatchInfo.patchVersion}"
                )
                return true
            } else {
                LogUtil.info(
                    "FlutterPatch>>> checkNewPatchFile is false, newPatchInfo.patchVersion is ${newPatchInfo.patchVersion}, oldPatchInfo.patchVersion is ${oldPatchInfo.patchVersion}"
                )
                return false
            }
        }
    }

    /**
     * Compatible only when appVersion equals the installed versionName and both appVersion and
     * patchVersion are non-blank. A version mismatch returns false before the blank check matters.
     */
    fun isPatchCompatible(context: Context, patchInfo: PatchInfo): Boolean {
        val checkIsLegal =
            !patchInfo.appVersion.isNullOrBlank() && !patchInfo.patchVersion.isNullOrBlank()
        val appVersion = context.getAppVersionName()
        if (patchInfo.appVersion != appVersion) {
            LogUtil.info("FlutterPatch>>> patchInfo.appVersion != appVersion, ${patchInfo.appVersion} != $appVersion")
            return false
        }
        return checkIsLegal
    }

    /**
     * From API 23, Process.is64Bit describes the running process. Earlier releases look for "64"
     * in the os.arch property.
     */
    private fun isDevice64Bit(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit()
        } else {
            return (System.getProperty("os.arch") ?: "").contains("64")
        }
    }

    /**
     * Deletes only the current versionName's subdirectory; directories for other versions stay.
     */
    fun clearPatchDirectory(context: Context, patchRootPath: String) {
        val appPatchDir = patchRootPath + File.separator + context.getAppVersionName()
        val appPatchDirFile = File(appPatchDir)
        if (appPatchDirFile.exists()) {
            appPatchDirFile.deleteRecursively()
        }
    }

    fun loadPatchInfo(context: Context, patchRootPath: String): PatchInfo? {
        if (cachedPatchInfo != null) {
            return cachedPatchInfo
        }
        // Without the marker, extraction has not completed, and the still-null cache is returned.
        if (!(PatchUtils.isUnzipped(patchRootPath + File.separator + context.getAppVersionName()))) {
            return cachedPatchInfo
        }
        val patchInfoFilePath = patchRootPath + File.separator + context.getAppVersionName() + File.separator + "patchInfo.json"
        val patchInfoFile = File(patchInfoFilePath)
        if (patchInfoFile.exists()) {
            val patchInfoContent = patchInfoFile.readText()
            if (patchInfoContent.isNotBlank()) {
                // A missing or blank file leaves the cache null, so a later call tries to read it
                // again.
                cachedPatchInfo = Gson().fromJson<PatchInfo>(patchInfoContent, PatchInfo::class.java)
            }
        }
        return cachedPatchInfo
    }

    /**
     * Follows the same subdirectory rule as getDownloadDir, applied under dirPath, and creates the
     * directory if needed.
     */
    private fun ensurePatchDirectory(context: Context, dirPath: String, injectionMode: Boolean): String {
        val dirPathAppVersion: String = if (injectionMode) {
            dirPath + File.separator + "app"
        } else {
            dirPath + File.separator + context.getAppVersionName()
        }
        val dir = File(dirPathAppVersion)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dirPathAppVersion
    }

    private fun Context.getAppVersionName(): String {
        val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val versionName = packageInfo.versionName
        return versionName
    }

    private fun isUnzipped(dirPath: String): Boolean {
        return File(dirPath + File.separator + "unzip_success").exists()
    }

    private fun deleteUnzipSuccessMarker(dirPath: String) {
        val markerFile = File(dirPath + File.separator + "unzip_success")
        if (markerFile.exists()) {
            markerFile.delete()
            LogUtil.info("FlutterPatch>>> delete $markerFile")
        }
    }

    private fun createUnzipSuccessMarker(dirPath: String) {
        val markerFile = File(dirPath + File.separator + "unzip_success")
        if (!markerFile.exists()) {
            markerFile.createNewFile()
            LogUtil.info("FlutterPatch>>> create $markerFile")
        }
    }

    /**
     * Synchronized on the object, so checking and setting unzipStates are atomic. The marker is
     * removed before extraction, so an interrupted run leaves none. A success keeps the state true
     * and later calls only log; a failure resets it so a retry can run. injectionMode is always
     * false here, so files go under the versionName directory.
     */
    @Synchronized
    fun unzipPatchFile(context: Context, zipPatchFile: String, patchRootPath: String) {
        if (unzipStates[zipPatchFile] != true) {
            unzipStates[zipPatchFile] = true
            val dirPath = ensurePatchDirectory(context, patchRootPath, false)
            deleteUnzipSuccessMarker(dirPath)
            if (unzipFile(zipPatchFile, dirPath)) {
                createUnzipSuccessMarker(dirPath)
            } else {
                unzipStates[zipPatchFile] = false
            }
        } else {
            LogUtil.info("FlutterPatch>>> patch zip file is already unzip or is unziping, $zipPatchFile")
        }
    }

    /**
     * Returns false without logging an error when the zip file does not exist.
     */
    private fun unzipFile(zipPaczhFile: String, unzipDir: String): Boolean {
        val zipPatchFileObj = File(zipPaczhFile)
        if (!zipPatchFileObj.exists()) {
            return false
        }
        LogUtil.info("FlutterPatch>>> 开始解压文件 $zipPaczhFile")
        val result = kotlin.runCatching {
            ZipInputStream(FileInputStream(zipPaczhFile)).use { `is` ->
                var zipEntry: ZipEntry? = `is`.nextEntry
                val limitPath = "../"
                val destPath = "..\\"
                while (zipEntry != null) {
                    val name = zipEntry!!.name
                    var target: File? = null
                    // Any entry name containing "../" or "..\\" aborts the whole extraction; files
                    // already written stay on disk.
                    if (name.contains(limitPath) || name.contains(destPath)) {
                        val ex = Exception("解压文件异常 $name")
                        LogUtil.error("FlutterPatch>>> 解压文件: 文件名异常$name", true)
                        throw ex
                    }
                    // Entries under __MACOSX/ are skipped, and nextEntry passes over their data.
                    if (!name.startsWith("__MACOSX/")) {
                        if (!zipEntry!!.isDirectory) {
                            target = File(unzipDir + File.separator + name)
                            // An existing file is truncated and overwritten by the
                            // FileOutputStream below.
                            if (!target.exists()) {
                                if (!target.parentFile!!.exists()) {
                                    target.parentFile!!.mkdirs()
                                }
                                target.createNewFile()
                            }
                            FileOutputStream(target).use { fout ->
                                val buffer = ByteArray(1024)
                                // read returns -1 at the end of the current entry, not the end of
                                // the archive.
                                var len = `is`.read(buffer)
                                while (len != -1) {
                                    fout.write(buffer, 0, len)
                                    fout.flush()
                                    len = `is`.read(buffer)
                                }
                            }
                        } else {
                            target = File(unzipDir + File.separator + name)
                            target.mkdirs()
                        }
                    }
                    zipEntry = `is`.nextEntry
                }
            }
        }
        if (result.isSuccess) {
            LogUtil.info("FlutterPatch>>> 解压成功 到 $unzipDir")
        } else {
            result.exceptionOrNull()?.printStackTrace()
            LogUtil.info("FlutterPatch>>> 解压失败")
        }
        // true only when every entry was handled without an exception.
        return result.isSuccess
    }
}
