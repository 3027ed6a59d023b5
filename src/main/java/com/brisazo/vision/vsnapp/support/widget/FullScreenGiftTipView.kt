/*
 * Shows a gift notice that starts hidden once inflated. When setData receives a gift, it becomes
 * visible, binds the sender's avatar and writes a line made of the sender name, fixed text and the
 * gift name. Child views come from findCachedView, which remembers findViewById results by id.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.live.SendGift
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R

class FullScreenGiftTipView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating with this as parent makes the layout's views children of this ConstraintLayout
        // before it is hidden.
        LayoutInflater.from(context).inflate(R.layout.widget_full_screen_gift_tip, this)
        hideView()
    }

    private fun showGift(gift: SendGift) {
        showView()
        findCachedView(R.id.bva_user_avatar)?.let {
            val imageView = it as BigVAvatar
            // A null user passes a null avatar to bind.
            imageView.bind(gift.user?.avatar, 0, false)
        }
        val name = gift.user?.nickname ?: ""
        val giftName = gift.gift?.name ?: ""
        val colorInt = Color.parseColor("#FFE668")
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(name)
        // The span covers only the name: it ends at the current length, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading over text appended later. A
        // three-character name colors 0..3, and an empty name gives an empty span.
        spannableStringBuilder.setSpan(ForegroundColorSpan(colorInt), 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append("送出1个")
        spannableStringBuilder.append(giftName)
        // This is skipped if the layout lacks this id; the cast throws if the view is not a
        // TextView.
        findCachedView(R.id.tv_user_name_and_gift_name)?.let {
            val textView = it as TextView
            textView.text = spannableStringBuilder
        }


    }


    private var viewCache: SparseArray<View>? = null

    /**
     * Uses the same remembering lookup: null results are not stored, so a missing id is searched
     * each time.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray<View>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }


    /**
     * A null gift is ignored and leaves the current display unchanged.
     */
    fun setData(gift: SendGift?) {
        if (gift == null) {
            return
        }
        showGift(gift)
    }


}
