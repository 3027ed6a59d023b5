/*
 * Stores lists of ads as JSON strings in a preferences file, one entry per key, and deletes the
 * media files those ads point to. Subclasses call saveAds to serialize a list with Gson, loadAds
 * to read an entry back as Advertisement objects, and clearAdvertise to blank an entry and remove
 * its files. adLiveData is exposed publicly for observers of type T.
 */
package com.brisazo.vision.vsnapp.utils.advertise

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.google.common.base.Optional
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brisazo.data.IAdvertise
import com.brisazo.data.advertise.Advertisement
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.WrapSingleObserver
import com.brisazo.vision.vsnapp.utils.PreferenceUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

@SuppressLint("CheckResult")
abstract class AdvertiseCache<T : IAdvertise> {
    private val cacheFileName = "advertise_file"
    val adLiveData = MutableLiveData<T>()

    /**
     * Reads the list before blanking the entry, because the file paths to delete exist only in the
     * stored JSON; after the blank write, loadAds returns null for this key.
     */
    protected fun clearAdvertise(adKey: String) {
        val loadAds = loadAds(adKey)
        PreferenceUtils.putString(VisionApplication.getInstance(), cacheFileName, adKey, "")
        if (loadAds == null || loadAds.isEmpty()) return
        loadAds.forEach { advertisement ->
            deleteLocalFile(advertisement.nativeImagePath)
            deleteLocalFile(advertisement.nativeVideoPath)
        }
    }

    /**
     * 删除指定路径文件
     */
    fun deleteLocalFile(parent: String?) {
        if (parent.isNullOrBlank()) {
            return
        }
        // The delete runs in the observer callback on the io scheduler, which keeps disk work off
        // the caller's thread; failures are only printed.
        Single.just(true)
            .subscribeOn(Schedulers.io())
            .subscribe(object : WrapSingleObserver<Boolean>() {
                override fun onValue(value: Optional<Boolean>) {
                    try {
                        val file = File(parent)
                        if (file.exists()) file.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private class AdvertisementListType : TypeToken<List<Advertisement>>()

    /**
     * Returns null when the entry is missing or blank, and an empty list when it holds an empty
     * JSON array, so callers must handle both cases.
     */
    fun loadAds(adKey: String): List<Advertisement>? {
        val json = readCachedJson(adKey)
        if (json.isNullOrBlank()) return null
        return Gson().fromJson<List<Advertisement>>(json, AdvertisementListType().type)
    }

    protected fun readCachedJson(adKey: String): String? =
        PreferenceUtils.getString(VisionApplication.getInstance(), cacheFileName, adKey, "")

    /**
     * 缓存广告信息
     */
    protected fun saveAds(adList: List<T>?, adKey: String) {
        // A null list leaves the stored entry untouched; an empty list is written as an empty JSON
        // array.
        if (adList == null) {
            return
        }
        val json = Gson().toJson(adList)
        PreferenceUtils.putString(VisionApplication.getInstance(), cacheFileName, adKey, json)
    }
}
