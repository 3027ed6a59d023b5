/*
 * Shows at most the first MainVote of a list as a VoteContainerView and reports its first
 * exposure. The scroll listener installed on scrollView at construction calls checkVisibility. So
 * does a one-shot layout listener on each bound view. checkVisibility measures the visible rect of
 * the vote row and passes changes of isVisible to reportExposure. Option clicks and exposure go to
 * the VoteActionListener in callback, which holders reach through a weak reference.
 * unregisterScrollListener detaches the scroll listener and resets every item view.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.fc.nestedscrollview.FCNestedScrollView
import com.brisazo.data.main.MainVote
import com.brisazo.data.main.VoteOption
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.vote.VoteContainerView
import java.lang.ref.WeakReference

class VoteListAdapter(
    private val container: ViewGroup,
    private val scrollView: FCNestedScrollView?
) {

    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
        checkItemsVisibility()
    }

    private val items = mutableListOf<VoteItemHolder>()

    var isVisible: Boolean = false

    /**
     * Set once the first exposure is reported and never cleared here, so onVoteShown fires at most
     * once per adapter, even across setVotes calls.
     */
    private var reported: Boolean = false

    var callback: VoteActionListener? = null

    init {
        registerScrollListener()
    }

    private fun checkItemsVisibility() {
        items.forEach { it.checkVisibility() }
    }

    private fun registerScrollListener() {
        scrollView?.setOnScrollChangeListener(scrollListener)
    }

    fun unregisterScrollListener() {
        // Casting null picks the NestedScrollView.OnScrollChangeListener overload of the setter.
        scrollView?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        items.forEach { it.view.resetAllItems() }
    }

    /**
     * items holds at most one holder, so 0 is the only valid index; any other value throws
     * IndexOutOfBoundsException.
     */
    fun startItem(index: Int) {
        items[index].view.syncAllItems()
    }

    fun stopItem(index: Int) {
        items[index].view.showResult()
    }

    fun setVotes(list: ArrayList<MainVote>?) {
        container.removeAllViews()
        items.clear()
        // Elvis binds tighter than >, so a null list counts as size 0 and hides the container.
        if (list?.size ?: 0 > 0) {
            container.visible()
            // Only the first vote is shown
            for (i in 0 until Math.min(1, list?.size ?: 0)) {
                // With three votes the loop runs once, for index 0. A null entry is skipped before
                // its holder is added.
                val holder = createItem(container, i)
                val vote = list?.get(i) ?: continue
                holder.bindVote(vote)
                items.add(holder)
                container.addView(holder.view)
            }
        } else {
            container.gone()
        }
    }

    fun reportExposure(voteExposure: Boolean, vote: MainVote?) {
        // Only a true exposure that has not yet been reported triggers the callback; false values
        // are ignored.
        if (voteExposure && !reported) {
            callback?.onVoteShown(vote)
            reported = voteExposure
        }
    }

    private fun createItem(viewGroup: ViewGroup, position: Int): VoteItemHolder {
        val container = VoteContainerView(viewGroup.context)
        return VoteItemHolder(container, this, position)
    }

    class VoteItemHolder(
        val view: VoteContainerView,
        adapter: VoteListAdapter,
        val position: Int
    ) {

        private var vote: MainVote? = null

        private val adapterRef = WeakReference(adapter)

        private val visibleRect = Rect()

        private fun adapterOf(holder: VoteItemHolder?): VoteListAdapter? {
            return holder?.adapterRef?.get()
        }

        fun bindVote(mainVote: MainVote) {
            vote = mainVote
            view.setVoteData(mainVote)
            view.onVoteClickListener = object : VoteContainerView.OnVoteClickListener {
                override fun onSingleVote(vote: MainVote?, option: VoteOption?) {
                    val adapter = adapterOf(this@VoteItemHolder)
                    adapter?.callback?.onOptionClick(vote, option, position)
                }

                override fun onMultiVote(vote: MainVote?, optionIds: ArrayList<Int>) {
                    val adapter = adapterOf(this@VoteItemHolder)
                    adapter?.callback?.onMultiOptionSelected(vote, optionIds, position)
                }
            }

            view.addOnLayoutChangeListener(layoutListener)
        }

        fun checkVisibility() {
            // Once the adapter is marked visible, no further checks run, so isVisible never
            // returns to false through this path.
            if (adapterRef.get()?.isVisible == true) {
                return
            }

            // getLocalVisibleRect returns true when any part of the vote row is on screen, and
            // fills visibleRect as a side effect.
            val checkVisibility = view.findViewById<LinearLayout>(R.id.vote_item_ll)
                .getLocalVisibleRect(visibleRect)
            // Only a change updates isVisible and reports it. While isVisible is false, a row that
            // is still hidden does nothing.
            if (adapterRef.get()?.isVisible != checkVisibility) {
                adapterRef.get()?.isVisible = checkVisibility
                adapterRef.get()?.reportExposure(checkVisibility, vote)
            }
        }

        private val layoutListener = object : View.OnLayoutChangeListener {

            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (v == null || v != view) {
                    return
                }
                // Removing itself first makes this a one-shot check after the first layout, which
                // catches a vote already on screen before any scroll.
                v.removeOnLayoutChangeListener(this)
                checkVisibility()
            }

        }
    }

    interface VoteActionListener {
        fun onOptionClick(vote: MainVote?, option: VoteOption?, position: Int)
        fun onMultiOptionSelected(vote: MainVote?, optionIds: ArrayList<Int>, position: Int)
        fun onVoteShown(vote: MainVote?)
    }

}
