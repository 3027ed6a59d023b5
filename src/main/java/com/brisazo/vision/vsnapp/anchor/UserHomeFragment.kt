/*
 * Anchor home screen for the viewer's own page: isSelf is fixed to true, and once counts load, the
 * tab strip is rebuilt with a single tab. The other overrides only delegate to the parent.
 */
package com.brisazo.vision.vsnapp.anchor

import android.os.Bundle
import android.view.View
import com.brisazo.data.main.AnchorCountInfo
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.coreui.SimpleTabItem

class UserHomeFragment : AnchorHomeFragment() {

    override val isSelf: Boolean
        get() = true

    override fun refreshCounts() {
        super.refreshCounts()
    }

    /**
     * Skips super and ignores the counts. Whatever they hold, the tabs become exactly one item,
     * keyed by tabDynamic and labelled 动态, and initTabs then redraws them.
     */
    override fun onCountInfoLoaded(anchorCountInfo: AnchorCountInfo) {
        val tabMap = LinkedHashMap<SimpleTabItem, Int>()
        val tabCommunity = SimpleTabItem(tabDynamic, "动态")
        tabMap.put(tabCommunity, 0)
        tabs = tabMap.keys.toMutableList()
        initTabs()
    }

    override fun showAnchorInfo(data: AnchorInfo?) {
        super.showAnchorInfo(data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * tabId defaults to null, which is stored unchanged under key_tab_id.
         */
        fun newInstance(anchor: AnchorInfo, showVideo: Boolean, tabId: String? = null): UserHomeFragment {
            val fragment = UserHomeFragment()
            val args = Bundle()
            args.putParcelable("KEY_ANCHOR", anchor)
            args.putBoolean("SHOW_VIDEO", showVideo)
            args.putString("key_tab_id", tabId)
            fragment.arguments = args
            return fragment
        }
    }
}
