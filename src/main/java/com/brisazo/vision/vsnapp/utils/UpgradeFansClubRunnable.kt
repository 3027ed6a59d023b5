package com.brisazo.vision.vsnapp.utils

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.brisazo.data.UpgradeFansClub
import com.brisazo.vision.vsnapp.UpgradeFansClubLiveData
import com.brisazo.vision.vsnapp.ktx.showFansClubUpgradeDialog

internal class UpgradeFansClubRunnable(
    private val club: UpgradeFansClub,
    private val activity: Activity
) : Runnable {

    override fun run() {
        UpgradeFansClubLiveData.instance.value = club
        (activity as FragmentActivity).showFansClubUpgradeDialog()
    }
}
