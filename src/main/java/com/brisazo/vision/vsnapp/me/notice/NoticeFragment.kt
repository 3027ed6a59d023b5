package com.brisazo.vision.vsnapp.me.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.base.Optional
import com.brisazo.data.Notice
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.noticev2.NoticeListV2Activity
import com.brisazo.vision.vsnapp.me.noticev2.chat.ChatListFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The message centre: one row per notice type with its unread count, then the chat sessions
 * (ChatListFragment in its notice mode), which sizes its container to its rows.
 */
class NoticeFragment : Fragment() {

    companion object {
        /** Notice types listed at the top, in this order. */
        const val NOTICE_TYPES = "system,comment,like,friend_at,follow"
        private const val CHAT_ROW_HEIGHT_DP = 72f
        private const val CHAT_LIST_TAG = "notice_chat_list"
    }

    private val adapter = NoticeAdapter()
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_notice_types).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NoticeFragment.adapter
        }
        adapter.onItemClickListener = { notice -> openNotice(notice) }
        // A restored fragment manager already holds the chat list.
        if (childFragmentManager.findFragmentByTag(CHAT_LIST_TAG) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_notice_chat_list, ChatListFragment.newInstance(), CHAT_LIST_TAG)
                .commitNowAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        loadNotices()
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }

    private fun loadNotices() {
        request?.dispose()
        val observer = object : ResultSingleObserver<MutableList<Notice>>() {
            override fun onData(value: Optional<MutableList<Notice>>) {
                showNotices(value.orNull() ?: mutableListOf())
            }
        }
        request = observer
        ApiManager.getVisionApi().getMessageIndex(NOTICE_TYPES)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun showNotices(notices: List<Notice>) {
        adapter.setNotices(notices)
    }

    private fun openNotice(notice: Notice) {
        val type = notice.messageType.orEmpty()
        if (!NoticeTypeChecker.isSupportedType(type)) {
            return
        }
        val context = activity ?: return
        // Opening the list reads its notices: the row's badge goes.
        notice.unreadCount = 0
        adapter.notifyDataSetChanged()
        startActivity(NoticeListV2Activity.createIntent(context, type))
    }

    /**
     * The chat list lies inside this page's scroll, so its container is as tall as its rows.
     */
    fun setChatHeight(count: Int) {
        val container = view?.findViewById<View>(R.id.fl_notice_chat_list) ?: return
        val height = DensityUtils.dpToPx(container.context, CHAT_ROW_HEIGHT_DP) * count
        container.post {
            container.layoutParams = container.layoutParams.apply { this.height = height }
        }
    }
}
