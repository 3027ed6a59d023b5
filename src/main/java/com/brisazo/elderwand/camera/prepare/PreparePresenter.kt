/*
 * Feeds the screen a snapshot of TargetStore's values each time the activity resumes. The snapshot
 * goes through LiveData observed with the activity as lifecycle owner, so showStocks runs only
 * while that owner is active.
 */
package com.brisazo.elderwand.camera.prepare

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorneza.data.Stock
import com.brisazo.elderwand.camera.TargetStore
import com.belromex.mvpframework.presenter.ActivityPresenter

class PreparePresenter(view: PrepareView) : ActivityPresenter<PrepareView>(view) {

    private val targetsLiveData = MutableLiveData<List<Stock>>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        targetsLiveData.observe(owner, Observer<List<Stock>> {
            // Values posted here come only from the toList call in onResume, which never yields
            // null, so the !! holds.
            getView().showStocks(it!!)
        })
    }

    override fun onResume(owner: LifecycleOwner?) {
        super.onResume(owner)

        targetsLiveData.value = TargetStore.targets.values.toList()
    }
}
