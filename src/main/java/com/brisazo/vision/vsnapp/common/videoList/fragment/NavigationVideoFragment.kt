/*
 * Shows the video list for one home navigation entry. The navigation and a type string are read in
 * onBundleReady, preferring arguments over saved state. The presenter, the full-screen params and
 * the page title are built from them. Each time the page is shown, a page view with the navigation
 * name is tracked.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.callback.ShortVideoTopicView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.adater.NavigationVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.NavigationVideoPresenter
import com.brisazo.vision.vsnapp.ktx.getPageViewCommonParam
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView

class NavigationVideoFragment : BaseVideoFragment<NavigationVideoPresenter>(),
    ShortVideoTopicView {

    /**
     * While this is null, createFullScreenParams returns null.
     */
    private var navigation: HomeNavigation? = null
    private var type: String = ""

    override fun createPresenter() = NavigationVideoPresenter(this, navigation)

    override fun createVideoAdapter(): BaseVideoAdapter {
        val context = requireActivity()
        val view = requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view)
        return NavigationVideoAdapter(context, view, resolvePageTitle()).apply {
            setListener(this@NavigationVideoFragment)
        }
    }

    override fun createFullScreenParams(model: ShortVideo): FullScreenParams? =
        navigation?.let { FullScreenVideoFactory.createNavigationParams(model, "${it.id}") }

    /**
     * Only the exact value "type_main" gives the topic-page title. Any other value, including the
     * empty default, gives the navigation-detail title.
     */
    private fun resolvePageTitle(): String = if (type == "type_main") {
        "专题页"
    } else {
        "快速导航详情页"
    }

    override fun getPageTitle(): String = resolvePageTitle()

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        val params = HashMap<String?, Any?>(getPageViewCommonParam())
        // A null navigation or name is sent as the text "null", because toString is called on a
        // nullable value.
        params.put("category", navigation?.name.toString())
        TrackHelper.trackAppPageView(resolvePageTitle(), params)
    }

    override fun onBundleReady(bundle: Bundle?) {
        // Arguments win whenever they hold KEY_DATA. The type is read from the same bundle, and
        // onSaveInstanceState never writes KEY_TYPE, so a type read from saved state is always
        // empty.
        val data: Bundle? = if (arguments?.containsKey(KEY_DATA) == true) arguments else bundle

        navigation = data?.getParcelable(KEY_DATA)
        type = data?.getString(KEY_TYPE) ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when non-null, so a fragment without navigation saves no KEY_DATA.
        navigation?.also {
            outState.putParcelable(KEY_DATA, it)
        }
    }

    companion object {
        private const val KEY_DATA = "key_data"
        private const val KEY_TYPE = "key_type"

        fun create(
            navigation: HomeNavigation,
            type: String
        ) = NavigationVideoFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_DATA, navigation)
                putString(KEY_TYPE, type)
            }
        }
    }
}
