/*
 * Hosts one page of emoji as a seven-column grid built on EmojiRvAdapter. onAttach finds the
 * receivers for emoji and delete taps. onViewCreated then picks the emoji set from the arguments
 * written by newInstance, or uses People.DATA when there are none, and connects the adapter's
 * lambdas to those receivers. The other lifecycle overrides call super with tracing and analytics
 * hooks around the call.
 */
package com.brisazo.vision.vsnapp.videodetail.emoji

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.videodetail.emoji.data.Emojicon
import com.brisazo.vision.vsnapp.videodetail.emoji.data.People

import kotlinx.android.synthetic.main.emojicon_grid.*

@NBSInstrumented
class EmojiconGridFragment : Fragment() {
    // The set currently shown; it is also written to the saved state bundle.
    private var emojicons: Array<Emojicon> = arrayOf()
    // Stays 0 when the fragment has no arguments.
    private var emojiconType: Int = 0

    // Set in onAttach and cleared in onDetach, so emoji taps after detach reach nobody.
    private var listener: EmojiconClickListener? = null
    // Found in onAttach by the same lookup as listener.
    private var callback: DeleteClickListener? = null

    // Implemented by the host Activity or an ancestor fragment to receive the tapped emoji.
    interface EmojiconClickListener {
        fun onEmojiconClicked(emojicon: Emojicon)
    }

    // Implemented by the same kind of host to learn that the grid's delete key was tapped.
    interface DeleteClickListener {
        fun onDeleteClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace starts before super.onCreate and ends after it, so the timing covers the base
        // class work.
        NBSTraceEngine.startTracingInFragment(EmojiconGridFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(EmojiconGridFragment::class.java.name)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host Activity wins over the parent fragment; if neither implements the interface,
        // attaching fails at once instead of clicks being lost silently. The pages live in the
        // panel's (EmojiconsFragment's) child manager, so the panel's own parent is asked.
        val parentFragment = this.parentFragment.let { if (it is EmojiconsFragment) it.parentFragment else it }
        // The two interfaces are looked up separately, so the Activity may supply one and the
        // parent fragment the other.
        if (context is EmojiconClickListener) {
            listener = context
        } else {
            if (parentFragment is EmojiconClickListener) {
                listener = parentFragment
            } else {
                // Throwing here fails the attach instead of leaving the grid with no receiver.
                throw IllegalArgumentException(context.toString() + " must implement interface " + EmojiconClickListener::class.java.simpleName)
            }
        }

        if (context is DeleteClickListener) {
            callback = context
        } else {
            if (parentFragment is DeleteClickListener) {
                callback = parentFragment
            } else {
                throw IllegalArgumentException(context.toString() + " must implement interface " + DeleteClickListener::class.java.simpleName)
            }
        }
    }

    override fun onDetach() {
        // Only the emoji receiver is dropped here; callback keeps its reference.
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(EmojiconGridFragment::class.java.name,
                "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconGridFragment", container)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val gridView = inflater.inflate(R.layout.emojicon_grid, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(EmojiconGridFragment::class.java.name,
                "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconGridFragment")
        return gridView
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments, for example when the fragment is built directly rather than through
        // newInstance, the People set is shown as type 0.
        val arguments = arguments
        if (arguments == null) {
            emojiconType = 0
            emojicons = People.DATA
        } else {
            emojiconType = arguments.getInt(KEY_EMOJICON_TYPE)
            // The set is looked up from the type stored by newInstance.
            emojicons = Emojicon.getEmojicons(emojiconType)
            arguments.getBoolean(KEY_USE_SYSTEM_DEFAULTS)
        }

        val adapter = EmojiRvAdapter()

        // Both lambdas read callback and listener when a tap happens, so whatever onAttach last
        // set is used without rebuilding the adapter.
        adapter.deleteClickListener = {
            callback?.onDeleteClicked()
        }

        adapter.emojiconClickListener = {
            listener?.onEmojiconClicked(it)
        }

        val recyclerView = emoji_recycler
        // col is 7, so 30 items make 5 rows: four full rows hold 28, and the delete key sits
        // second in the fifth row.
        recyclerView.layoutManager = GridLayoutManager(activity, col)
        recyclerView.adapter = adapter
        // The data is passed in after the adapter is attached, so the first layout already has
        // every cell.
        adapter.updateEmojicons(emojicons)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putParcelableArray means Emojicon must be Parcelable; onViewCreated rebuilds from the
        // arguments and never reads this key.
        outState.putParcelableArray(KEY_EMOJICONS, emojicons)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        // The tracing session is told whether the fragment was visible at the moment it paused.
        NBSFragmentSession.getInstance().fragmentSessionPause(EmojiconGridFragment::class.java.name, isVisible)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(EmojiconGridFragment::class.java.name,
                "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconGridFragment")
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
        NBSFragmentSession.fragmentSessionResumeEnd(EmojiconGridFragment::class.java.name,
                "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconGridFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(EmojiconGridFragment::class.java.name,
                        "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconGridFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(EmojiconGridFragment::class.java.name,
                "com.brisazo.vision.vsnapp.videodetail.emoji.EmojiconGridFragment")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The visibility hint is reported to tracing before super and to analytics after it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, EmojiconGridFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * These keys are shared by newInstance, which writes the arguments, and onViewCreated,
         * which reads them.
         */
        private const val KEY_EMOJICONS = "emojicons"
        private const val KEY_EMOJICON_TYPE = "emojiconType"
        private const val KEY_USE_SYSTEM_DEFAULTS = "useSystemDefaults"
        /**
         * Column count of the grid layout, which sets how many emoji fill each row.
         */
        private const val col = 7

        /** A grid of the emoji set [type], read back in onViewCreated from the same keys. */
        @JvmStatic
        fun newInstance(type: Int, useSystemDefaults: Boolean): EmojiconGridFragment {
            return EmojiconGridFragment().apply {
                // The arguments are set before the fragment is attached, so onViewCreated always
                // finds them when creation goes through this factory.
                arguments = Bundle().apply {
                    putInt(KEY_EMOJICON_TYPE, type)
                    putBoolean(KEY_USE_SYSTEM_DEFAULTS, useSystemDefaults)
                }
            }
        }
    }
}
