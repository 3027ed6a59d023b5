/*
 * Builds a LiveData of the requested class by reflection through its no-argument constructor.
 */
package com.belromex.mvvmframework

import androidx.lifecycle.LiveData

class ViewModelCreator {
    fun <T : LiveData<*>> create(key: String, t: Class<T>): T {
        return t.newInstance()
    }
}
