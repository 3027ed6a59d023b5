package com.brisazo.elderwand.camera.prepare.picture

import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.brisazo.elderwand.camera.PictureStore
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlin.math.min

class PreparePicturePresenter(view: PreparePictureView) : ActivityPresenter<PreparePictureView>(view) {

    private val pictures = MutableLiveData<List<Any>>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        pictures.value = PictureStore.getPictures().toList()
        pictures.observe(owner, Observer {
            view.showPictures(it)
            view.setAmountLimitVisibility(if (view.getPictureLimit() <= 0) View.VISIBLE else View.GONE)
            view.setHasPictureVisibility(if (view.getSelectedCount() > 0) View.VISIBLE else View.GONE)
            view.setConfirmVisibility(if (view.getSelectedCount() > 0) View.GONE else View.VISIBLE)
        })
    }

    fun onPicturesSelected(it: Array<String>?) {
        if (it.isNullOrEmpty()) {
            view.showToast("没有选择图片或选择图片失败")
        } else {
            if (it.size == 1) {
                PictureStore.add(it[0])
                pictures.value = PictureStore.getPictures().toList()
            } else {
                if (view.getPictureLimit() > 0) {
                    PictureStore.addAll(mutableListOf<String>().apply {
                        (0..min(it.size - 1, view.getPictureLimit() - 1)).forEach { index ->
                            add(it[index])
                        }
                    })
                    pictures.value = PictureStore.getPictures().toList()
                }
            }
        }
    }

    fun clearPictures() {
        PictureStore.clear()
        pictures.value = PictureStore.getPictures().toList()
    }

    fun onPreviewResult(data: Intent?) {
        data?.run {
            val removeIndex = getIntExtra("extra_path_index", -1)
            if (removeIndex < 0) {
                return
            }
            PictureStore.remove(removeIndex)
            pictures.value = PictureStore.getPictures().toList()
        }
    }
}
