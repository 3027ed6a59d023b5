/*
 * Declares an abstract base for the edit screens. Each subclass supplies its layout through
 * `getLayoutId`, which `onCreateView` inflates. The lifecycle overrides wrap the matching super
 * calls in NBS session hooks, keyed by the runtime class name. Begin hooks run before the super
 * call and end hooks after it, so each reported span covers the framework work.
 */
package com.garvaren.videorecordsdk.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.garvaren.videorecordsdk.VRBaseFragment

@NBSInstrumented
abstract class BaseEditFragment : VRBaseFragment() {

    /**
     * Subclasses must return a layout resource. It is inflated every time the view is created.
     */
    abstract override fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name , "com.garvaren.videorecordsdk.edit.BaseEditFragment", container);
        // `attachToRoot` is false, so the container only supplies layout params. The fragment
        // manager attaches the returned view itself.
        val onCreateView = inflater.inflate(getLayoutId(), container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name , "com.garvaren.videorecordsdk.edit.BaseEditFragment");
        return onCreateView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name);
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name);
    }

    override fun onDestroyView() {
        super<VRBaseFragment>.onDestroyView()
    }

    override fun onPause() {
        // The pause is reported before the super call, with the visibility the fragment still has
        // at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible);
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name , "com.garvaren.videorecordsdk.edit.BaseEditFragment");
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name , "com.garvaren.videorecordsdk.edit.BaseEditFragment");
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name , "com.garvaren.videorecordsdk.edit.BaseEditFragment");
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name , "com.garvaren.videorecordsdk.edit.BaseEditFragment");
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The hint is reported before the super call updates the fragment's own visibility state.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser , javaClass.name);
        super.setUserVisibleHint(isVisibleToUser)
    }
}
