/*
 * Shows a circle's brief texts and, unless the user is a normal member, a bottom notice. The id,
 * brief and user status come from the arguments built by newInstance. The texts and the notice are
 * rebound each time the fragment becomes visible, and status change events from EventBus update
 * the stored status. Pull-to-refresh asks the parent CircleDetailFragment to reload and closes the
 * spinner after a fixed delay.
 */
package com.brisazo.vision.vsnapp.circle

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.circle.CircleBrief
import com.brisazo.data.circle.CircleUserStatus
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.UserCircleStatusChangedEvent
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.LazyFragmentPresenter
import kotlinx.android.synthetic.main.fragment_circle_intro.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleIntroFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {
    private var circleId: String? = null
    private var brief: CircleBrief? = null
    private var userStatus: CircleUserStatus? = null
    /**
     * Created on the main thread, so delayed refresh callbacks run there; they are cleared in
     * onDestroyView.
     */
    private var handler = Handler()

    override fun getLayoutId(): Int = R.layout.fragment_circle_intro

    /**
     * Rebinding here applies any status that the event handler stored while the fragment was
     * hidden.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        bindBrief()
        updateBottomVisibility()
    }

    private fun bindBrief() {
        tv_owner_intro.text = brief?.ownerBrief
        tv_circle_intro.text = brief?.contentBrief
        tv_member_intro.text = brief?.acquireBrief
        tv_adapter_people.text = brief?.suitablePeople
    }

    private fun updateBottomVisibility() {
        // Only NORMAL hides the notice; NONE and every other status show it.
        if (userStatus == CircleUserStatus.NORMAL) {
            include_bottom_container.hide()
        } else {
            include_bottom_container.show()
            tv_content.text = getString(R.string.no_more_data_circle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        circleId = requireArguments().getString(CIRCLE_ID)
        brief = requireArguments().getParcelable(CIRCLE_BRIEF)
        // A missing value, or one that is not a CircleUserStatus, falls back to NONE, which shows
        // the bottom notice.
        userStatus = requireArguments().getSerializable(CIRCLE_USER_STATUS) as? CircleUserStatus ?: CircleUserStatus.NONE
        setupRefresh()
        nested_scroll_view.setOnScrollChangeListener({ scrollView: androidx.core.widget.NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            if (scrollView.canScrollVertically(-1)) {
                top_shadow.show()
            } else {
                top_shadow.hide()
            }
        })
        // Registered here and unregistered in onDestroyView, so each view lifetime registers once;
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    private fun setupRefresh() {
        smart_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                if (parentFragment is CircleDetailFragment) {
                    (parentFragment as CircleDetailFragment).loadDetail(false)
                    // The spinner closes after 1000 ms whether or not loadDetail has finished.
                    handler.postDelayed({
                        smart_refresh_layout.finishRefresh()
                    }, 1000)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserCircleStatusChangedEvent(event: UserCircleStatusChangedEvent) {
        // Events for other circles, or events that repeat the current status, are ignored; a
        // hidden fragment only stores the new status.
        if (circleId == event.circleId && userStatus != event.userStatus) {
            userStatus = event.userStatus
            if (isFragmentVisible()) {
                updateBottomVisibility()
            }
        }
    }

    companion object {
        private const val CIRCLE_ID = "circle_id"
        private const val CIRCLE_USER_STATUS = "circle_user_status"
        private const val CIRCLE_BRIEF = "circle_brief"
        fun newInstance(circleId: String, userStatus: CircleUserStatus, brief: CircleBrief?): CircleIntroFragment {
            val fragment = CircleIntroFragment()
            fragment.arguments = Bundle().apply {
                putString(CIRCLE_ID, circleId)
                putParcelable(CIRCLE_BRIEF, brief)
                putSerializable(CIRCLE_USER_STATUS, userStatus)
            }
            return fragment
        }
    }
}
