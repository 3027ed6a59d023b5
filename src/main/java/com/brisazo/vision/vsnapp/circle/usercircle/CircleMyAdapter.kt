/*
 * Binds circle entries to rows of item_circle_my and reports taps on a row to the listener held by
 * the base adapter. Each holder keeps the entry it last bound, so its click handlers, attached
 * once when the holder is built, pass on the current entry. A holder reaches its adapter only
 * through a weak reference.
 */
package com.brisazo.vision.vsnapp.circle.usercircle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.circle.CircleInfo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setClickWithDelay
import com.brisazo.vision.ktx.setVisibleIf
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_circle_my.*

class CircleMyAdapter : BaseAdapter<CircleInfo, RecyclerView.ViewHolder>() {

    // onCreateViewHolder returns only CircleMyViewHolder, so the empty branch is not reached with
    // this adapter's own holders.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CircleMyViewHolder -> holder.bind(data[position])
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_circle_my, parent, false)
        return CircleMyViewHolder(view, this)
    }

    class CircleMyViewHolder(override val containerView: View, adapter: CircleMyAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Weak, so a holder never keeps the adapter reachable; once the reference is cleared, taps
         * do nothing.
         */
        private val adapterRef = WeakReference(adapter)
        /**
         * Null until the first bind, so taps before then are ignored.
         */
        private var info: CircleInfo? = null

        /**
         * Attached once per holder and reading info at tap time, so a recycled holder always
         * reports the entry it was bound to most recently; the expire text and the whole row both
         * fire the same listener.
         */
        init {
            tv_expire_text.setClickWithDelay {
                val current = info ?: return@setClickWithDelay
                adapterOrNull()?.itemClickListener?.invoke(current)
            }
            itemView.setClickWithDelay {
                val current = info ?: return@setClickWithDelay
                adapterOrNull()?.itemClickListener?.invoke(current)
            }
        }

        private fun adapterOrNull(): CircleMyAdapter? {
            return adapterRef.get()
        }

        fun bind(info: CircleInfo) {
            this.info = info
            circle_user_name.text = info.ownerNickname
            circle_des.text = info.description
            circle_name.text = info.title
            circle_head.bind(info.avatar, 0, false)

            // Every visibility is set on each bind, because a recycled row keeps whatever its
            // previous entry left.
            tv_pay_label.setVisibleIf(info.shouldPay)

            // The expire text is shown only when it is non-blank; null or blank text hides the
            // view.
            info.expireText.takeIf { !it.isNullOrBlank() }?.let {
                tv_expire_text.show()
                tv_expire_text.text = it
            } ?: run {
                tv_expire_text.hide()
            }
        }

    }
}
