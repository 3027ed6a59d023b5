/*
 * Shows the caption editing page inside its host activity, inflating the caption preview layout
 * and packing captions, type and video id into its arguments through newInstance. Back navigation,
 * whether from the system back key or the back control, ends in closePage, which finishes the host
 * activity; the back control also reports a tracking event first. The remaining lifecycle
 * overrides surround the superclass calls with fragment tracing hooks.
 */
package com.brisazo.elderwand.camera.caption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.camera.CBaseFragment
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.httpprovider.data.ewd.Caption
import com.brisazo.vision.EventTracker
import com.belromex.appframework.BaseFragmentPresenter

@NBSInstrumented
class CaptionPreviewFragment : CBaseFragment<BaseFragmentPresenter<*>>() {

    companion object {
        /**
         * Uses the same keys as the host activity's intent extras; a null captions list is stored
         * as is.
         */
        fun newInstance(captions: ArrayList<out Caption>?, type: String, videoId: String): CaptionPreviewFragment {
            val fragment = CaptionPreviewFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("captions", captions)
            bundle.putString("key_type", type)
            bundle.putString("video_id", videoId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name, "com.brisazo.elderwand.camera.caption.CaptionPreviewFragment")
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        var view = inflater.inflate(R.layout.fragment_camera_caption_preview, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.name, container, "com.brisazo.elderwand.camera.caption.CaptionPreviewFragment")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Marks the view as gone once it is destroyed.
        viewActive = false
    }

    private var viewActive = false
    private var editable = true
    private var type = ""
    private var videoId = ""
    private var captions: List<Caption> = ArrayList()


    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.name, "com.brisazo.elderwand.camera.caption.CaptionPreviewFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.name, "com.brisazo.elderwand.camera.caption.CaptionPreviewFragment")
    }

    override fun getTitle(): String {
        return "字幕编辑"
    }

    private fun finishHost() {
        activity?.finish()
    }

    /**
     * Returns true to report the back press as handled, after closing the page itself.
     */
    override fun onBackPressed(): Boolean {
        closePage()
        return true
    }

    /**
     * Records the back tap with a trigger entry before leaving the page.
     */
    override fun onClickBack() {
        val map = HashMap<String, String>()
        map.put("trigger", "点击返回")
        trackEvent("点击返回", map)
        closePage()
    }

    /**
     * Both branches end the host activity; finishHost tolerates a detached fragment, while the
     * other branch asserts the activity is non-null.
     */
    private fun closePage() {
        if (type == "type_edit") {
            finishHost()
        } else {
            activity!!.finish()
        }
    }

    // Reports an event of the caption editing page
    private fun trackEvent(event: String, map: HashMap<String, String>) {
        // Every event goes under the same page name, with the given map as its properties.
        EventTracker.track("字幕编辑", event, map)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.name, "com.brisazo.elderwand.camera.caption.CaptionPreviewFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.name, "com.brisazo.elderwand.camera.caption.CaptionPreviewFragment")
    }
}
