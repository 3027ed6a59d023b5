/*
 * Fragment that shows the fragment_deleted_user_home layout with no presenter-driven content; its
 * only behaviour is making the title bar's left text act as back.
 */
package com.brisazo.vision.vsnapp.anchor

import com.belromex.appframework.LazyFragmentPresenter
import android.os.Bundle
import android.view.View
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.widget.TitleBar

class DeletedUserHomeFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The as? cast turns the click into a no-op when the host activity is not a BaseActivity.
        view.findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(View.OnClickListener {
            (activity as? BaseActivity<*>)?.handleBack()
        })
    }

    override fun getLayoutId() = R.layout.fragment_deleted_user_home

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
