/*
 * Shows the current user's card for one circle. The circle id arrives in the arguments, is read in
 * onPreCreate, and is handed to CircleCardPresenter as its memberId once the view exists. The
 * presenter answers through showMember, which fills in the nickname only for a member whose qId
 * equals that circle id. Each time the page becomes visible, a page view is tracked with the
 * common page parameters plus the user id and circle id.
 */
package com.brisazo.vision.vsnapp.circle

import com.belromex.appframework.LazyFragment
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.brisazo.data.circle.CircleMember
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.presenter.CircleCardPresenter
import com.brisazo.vision.vsnapp.circle.presenter.CircleMemberView
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.me.UserHelper

class CircleCardFragment : VisionBaseFragment<CircleCardPresenter>(), CircleMemberView {

    companion object {
        /**
         * The id is stored under CIRCLE_ID, the same key that onPreCreate reads back.
         */
        fun newInstance(circleId: String): CircleCardFragment {
            val args = Bundle()
            val fragment = CircleCardFragment()
            args.putString("CIRCLE_ID", circleId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_circle_card
    }

    override fun getPageTitle() = "我的名片"

    private var circleId: String = ""

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // A missing argument leaves circleId empty. In that case showMember only matches a member
        // whose qId is also empty.
        circleId = arguments?.getString("CIRCLE_ID") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onPreCreate, so the presenter gets the id already read from the
        // arguments. If the presenter is null the id is not passed on.
        presenter?.memberId = circleId
        setupBackButton()
    }

    private fun setupBackButton() {
        // The back control finishes the whole host activity, not just this fragment.
        view?.findViewById<FrameLayout?>(R.id.tv_back)?.setOnClickListener {
            activity?.finish()
        }
    }

    override fun showMember(member: CircleMember?) {
        // Only show the member card that belongs to this circle
        if (member?.qId == circleId) {
            view?.findViewById<TextView?>(R.id.tv_user_nick_name)?.text = member?.nickname
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showEmpty() {
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        val params = HashMap<String?, Any?>()
        // The common parameters are copied first, so the userId and groupid entries set below
        // overwrite any keys with the same names.
        getPageViewCommonParam().forEach { (key, value) -> params[key] = value }
        params["userId"] = UserHelper.getUser().userId
        params["groupid"] = circleId
        TrackHelper.trackAppPageView(getPageTitle(), params)
    }

    override fun createPresenter(): CircleCardPresenter {
        return CircleCardPresenter(this)
    }
}
