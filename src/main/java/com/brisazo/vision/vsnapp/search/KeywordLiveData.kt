/*
 * Drops setValue and postValue calls whose value equals the one currently held, so observers only
 * hear changed keywords.
 */
package com.brisazo.vision.vsnapp.search

import androidx.lifecycle.MutableLiveData

/**
 * 搜索框关键字 liveData
 */
class KeywordLiveData : MutableLiveData<String>() {

    override fun postValue(value: String?) {
        if (this.value != value) {
            super.postValue(value)
        }
    }

    override fun setValue(value: String?) {
        if (this.value != value) {
            super.setValue(value)
        }
    }
}
