/*
 * Shows one of two child screens in a single container, chosen by the follow count the presenter
 * reports. A positive count shows the followed-video list, and zero or less shows popular authors.
 * A FragmentSwitcher bound to the two tags switches between them, and showTab records the shown
 * tag so that onRefreshed can pass refreshes on to that child. EmptyEventFive and EmptyEventSix
 * force the follow tab or the video tab, and the retry click on the progress view asks the
 * presenter to reload the count.
 */
package com.brisazo.vision.vsnapp.follow

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.brisazo.vision.coreui.FragmentSwitcher
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.listener.GestureCallback
import com.brisazo.vision.vsnapp.eventbus.EmptyEventFive
import com.brisazo.vision.vsnapp.eventbus.EmptyEventSix
import com.brisazo.vision.vsnapp.follow.presenter.FollowMainFragmentPresenter
import com.brisazo.vision.vsnapp.follow.view.FollowMainView
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_main_follow.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowMainFragment : VisionBaseFragment<FollowMainFragmentPresenter>(), FragmentSwitcher.SwitchListener, FollowMainView, GestureCallback {

    private val followTag = "tag_follow"
    private val videoTag = "tag_follow_video"
    /**
     * Tag most recently passed to showTab; it stays null until the first switch, and while it is
     * null onRefreshed does nothing.
     */
    private var currentTag: String? = null
    private var fragmentSwitcher: FragmentSwitcher? = null

    private fun initFragmentSwitcher() {
        fragmentSwitcher = FragmentSwitcher(childFragmentManager, R.id.fl_container, listOf(followTag, videoTag), this)
    }

    /**
     * currentTag is set before switching so the comparison below reflects the new tab; the host's
     * add-follow control is visible only on the video tab, and the as? cast skips the call under
     * any other host activity.
     */
    private fun showTab(tag: String) {
        currentTag = tag
        fragmentSwitcher?.switchTo(tag, true)
        (activity as? FollowMainActivity)?.setAddFollowVisible(currentTag == videoTag)
    }

    override fun showFollowNumber(count: Int) {
        follow_main_progress_content.showContent()
        // Example: a count of 3 shows the video list, while a count of 0 or any negative value
        // shows popular authors.
        if (count > 0) {
            showTab(videoTag)
        } else {
            showTab(followTag)
        }
    }

    override fun showProgress() {
        follow_main_progress_content.showProgress()
    }

    override fun onRefreshed() {
        // forward the refresh to the currently shown child fragment
        currentTag?.let {
            // Nothing happens if no tab has been shown, the child is not cached, or the child does
            // not implement GestureCallback.
            fragmentSwitcher?.findCachedFragment<Fragment>(it)
        }?.let { it as? GestureCallback }?.onRefreshed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_follow
    }

    override fun showLoadFailed() {
        follow_main_progress_content.showError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragmentSwitcher()
        // onCreate registers once, but onDestroyView unregisters, so a recreated view registers
        // again here; the isRegistered check avoids a second registration, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        follow_main_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener{
            override fun onProgressItemClick() {
                presenter.loadFollowCount(true)
            }

        })
    }

    override fun createPresenter(): FollowMainFragmentPresenter {
        return FollowMainFragmentPresenter(this)
    }

    override fun createFragment(tag: String): Fragment? {
        // Tags outside the two known ones yield null.
        return when (tag) {
            followTag -> FollowPopularAuthorsFragment.newInstance()
            videoTag -> FollowVideoListFragment.create()
            else -> null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchFollowEvent(event: EmptyEventFive) {
        showTab(followTag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchVideoEvent(event: EmptyEventSix) {
        showTab(videoTag)
    }

    companion object {
        fun newInstance(): FollowMainFragment {
            return FollowMainFragment()
        }
    }

}
