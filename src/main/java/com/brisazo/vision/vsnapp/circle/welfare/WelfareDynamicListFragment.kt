package com.brisazo.vision.vsnapp.circle.welfare

import android.os.Bundle
import com.brisazo.data.circle.WelfareType
import com.brisazo.vision.vsnapp.circle.CircleDynamicListFragment
import com.brisazo.vision.vsnapp.circle.presenter.CircleDynamicListPresenter
import com.brisazo.vision.vsnapp.circle.welfare.presenter.WelfareDynamicListPresenter
import com.brisazo.vision.vsnapp.circle.welfare.presenter.WelfareDynamicView

/**
 * 福利 tabs "直播转发" and "图文专区": the circle's dynamic list, loaded from the welfare list of
 * the given welfare type.
 */
class WelfareDynamicListFragment : CircleDynamicListFragment(), WelfareDynamicView {

    override fun createPresenter(): CircleDynamicListPresenter {
        return WelfareDynamicListPresenter(this)
    }

    override fun getWelfareType(): Int {
        return arguments?.getInt("welfare_type") ?: WelfareType.ZBZF.value
    }

    companion object {
        /**
         * CIRCLE_ID and TYPE are the keys CircleDynamicListFragment reads.
         */
        fun newInstance(circleId: String, welfareType: WelfareType): WelfareDynamicListFragment {
            return WelfareDynamicListFragment().apply {
                arguments = Bundle().apply {
                    putString("CIRCLE_ID", circleId)
                    putString("TYPE", "all")
                    putInt("welfare_type", welfareType.value)
                }
            }
        }
    }
}
