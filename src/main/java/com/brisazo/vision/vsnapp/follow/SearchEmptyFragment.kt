/*
 * Shows the fragment_search_empty layout with no logic of its own. Each lifecycle override only
 * wraps the matching super call in NBSTraceEngine or NBSFragmentSession hooks that report this
 * fragment's class name.
 */
package com.brisazo.vision.vsnapp.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.belromex.appframework.LazyFragmentPresenter

@NBSInstrumented
class SearchEmptyFragment : VisionBaseFragment<LazyFragmentPresenter<*>>() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tracing starts before super.onCreate and the create-end hook runs after it, so the
     * base-class creation work lies between the two calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(SearchEmptyFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(SearchEmptyFragment::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(SearchEmptyFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.SearchEmptyFragment", container)
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToRoot false; the container attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_search_empty, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(SearchEmptyFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.SearchEmptyFragment")
        return view
    }

    override fun onPause() {
        // Pause is reported together with isVisible before the base class pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(SearchEmptyFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        // Resume and start are each reported as a begin/end pair around the super call.
        NBSFragmentSession.fragmentSessionResumeBegin(SearchEmptyFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.SearchEmptyFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(SearchEmptyFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.SearchEmptyFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(SearchEmptyFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.SearchEmptyFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(SearchEmptyFragment::class.java.name,
                "com.brisazo.vision.vsnapp.follow.SearchEmptyFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The visibility hint goes to the session before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SearchEmptyFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

    companion object {
        /**
         * No-argument factory; the fragment reads no arguments bundle.
         */
        fun create(): SearchEmptyFragment = SearchEmptyFragment()
    }

}
