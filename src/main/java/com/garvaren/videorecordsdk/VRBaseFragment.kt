/*
 * Declares an open base fragment, typed on `LazyFragmentPresenter`, whose `onDestroyView` only
 * calls up to `BaseFragment`.
 */
package com.garvaren.videorecordsdk

import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter

open class VRBaseFragment : BaseFragment<LazyFragmentPresenter<*>>() {
    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()
    }
}
