/*
 * A dialog anchored at the bottom of the window lists an author's wish gifts in a horizontal list
 * that fits three items across the screen. Dialog.show runs onCreate on first use, then
 * loadWishGift requests the data for wishId and switches the ProgressContent between loading,
 * error, empty and content states. Tapping retry reloads the data. A successful response fills the
 * supporter avatars, a highlighted helper count and the adapter. Choosing a gift calls
 * OnWishSelectedListener and closes the dialog. wishId has to be set before show, because each
 * show starts a fresh request.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.base.Optional
import com.brisazo.data.live.AuthorWishGift
import com.brisazo.data.live.AuthorWishGiftData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.live.room.adapter.LiveWishListAdapter
import com.brisazo.vision.vsnapp.support.widget.AvatarOverlayView
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 老师直播间许愿弹窗
 *
 */
class LiveWishDialog(mContext: Context, @StyleRes i: Int = R.style.CommonDialogTheme) :
    Dialog(mContext, i) {
    /**
     * Read on every load; when null, 0 is sent to the API.
     */
    var wishId: Int? = null
    /**
     * Holds the last successful response, which is the source for the avatars, the count and the
     * list.
     */
    private var wishGift: AuthorWishGift? = null
    private val context: Context = mContext
    var listener: OnWishSelectedListener? = null

    private var wishListAdapter: LiveWishListAdapter? = null

    /**
     * Holds at most one request in flight; disposed on reload and on dismiss.
     */
    private var requestDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_live_wish)
        setupWindow()
        setupWishList()
        setupRetry()
    }

    override fun show() {
        // On the first call, super.show runs onCreate, so the views that loadWishGift looks up
        // exist by then.
        super.show()
        loadWishGift()
    }

    override fun dismiss() {
        // Disposing first stops a late response from updating a dialog that is closing.
        requestDisposable?.dispose()
        super.dismiss()
    }

    private fun setupRetry() {
        findViewById<ProgressContent>(R.id.progress_content).setProgressItemClickListener {
            loadWishGift()
        }
    }

    /**
     * These pixel sizes are shared by the item width calculation and the item decoration, so the
     * two stay consistent.
     */
    val itemSpacing = dpToPx(VisionApplication.getInstance(), 12f)
    val leftPadding = dpToPx(VisionApplication.getInstance(), 20f)
    val rightPadding = dpToPx(VisionApplication.getInstance(), 20f)
    private fun setupWishList() {
        val itemWidth: Int
        val app = VisionApplication.getInstance()
        // getRealMetrics reports the full display size on API 17 and newer; older versions fall
        // back to the resource metrics.
        val metrics = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val displayMetrics = DisplayMetrics()
            val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            displayMetrics
        } else {
            app.resources.displayMetrics
        }
        val screenWidth = metrics.widthPixels
        // Example: on a 1080 px screen where 20 dp is 60 px and 12 dp is 36 px, 1080 - 60 - 60 -
        // 72 = 888, so each item is 296 px.
        val contentWidth: Int =
            screenWidth - leftPadding - rightPadding - 2 * itemSpacing
        itemWidth = contentWidth / 3

        wishListAdapter = LiveWishListAdapter(itemWidth)
        wishListAdapter?.listener = object : LiveWishListAdapter.OnWishSupportListener {
            override fun onSupportClick(data: AuthorWishGiftData?) {
                listener?.onWishSelected(data)
                // The selection is passed on before closing the dialog.
                this@LiveWishDialog.dismiss()
            }
        }

        findViewById<RecyclerView>(R.id.rv_wish_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemCount = parent.adapter?.itemCount ?: 0
                val lastPosition = itemCount - 1
                val position = parent.getChildAdapterPosition(view)
                // The first item gets the left padding, the last gets spacing plus the right
                // padding, and the others get spacing only. With a single item, position 0 matches
                // first, so no right padding is added.
                when (position) {
                    0 -> outRect.set(leftPadding, 0, 0, 0)
                    lastPosition -> outRect.set(itemSpacing, 0, rightPadding, 0)
                    else -> outRect.set(itemSpacing, 0, 0, 0)
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_wish_list).apply {
            layoutManager = LinearLayoutManager(this@LiveWishDialog.context, RecyclerView.HORIZONTAL, false)
        }
        findViewById<RecyclerView>(R.id.rv_wish_list).adapter = wishListAdapter
    }

    private fun setupWindow() {
        setCanceledOnTouchOutside(true)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun loadWishGift() {
        // Showing loading and disposing the previous request ensure that only the latest response
        // is applied.
        findViewById<ProgressContent>(R.id.progress_content).showLoading()
        requestDisposable?.dispose()

        val single = ApiManager
            .newOrderApi
            .getAuthorWishGiftList(wishId ?: 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val observer = object :
            ResultSingleObserver<AuthorWishGift>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                findViewById<ProgressContent>(R.id.progress_content)?.showError()
            }

            override fun onData(value: Optional<AuthorWishGift>) {
                val wishGift = value.orNull()
                // A response that arrives after the dialog is hidden is dropped; an absent value
                // shows the empty state.
                if (!isShowing) {
                    return
                }
                if (wishGift == null) {
                    findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
                    return
                }
                this@LiveWishDialog.wishGift = wishGift
                showWishData()
            }
        }
        single.subscribe(observer)
        requestDisposable = observer
    }

    private fun loadAvatars() {
        val avatarUrls = ArrayList<String>()
        // A missing avatar becomes an empty string, so there is still one entry for each user.
        wishGift?.userList?.forEach { avatarUrls.add(it.avatar ?: "") }
        findViewById<AvatarOverlayView>(R.id.wish_aov_members)?.setData(avatarUrls)
    }

    private fun showWishData() {
        findViewById<ProgressContent>(R.id.progress_content)?.showContent()
        val userListCount = wishGift?.userListCount ?: 0
        // A positive count shows the avatar group and the count text; otherwise only the
        // description is shown.
        if (userListCount > 0) {
            findViewById<Group>(R.id.group_wish_numbers)?.show()
            findViewById<TextView>(R.id.tv_wish_des)?.hide()
            loadAvatars()
            showHelperCount(userListCount)
        } else {
            findViewById<Group>(R.id.group_wish_numbers)?.hide()
            findViewById<TextView>(R.id.tv_wish_des)?.show()
        }
        // The adapter always receives a list, empty when the response has none.
        wishListAdapter?.setWishes(wishGift?.authorWishList ?: emptyList())
    }


    private fun showHelperCount(count: Int) {
        // Example: for count 5, "等" has length 1, so the span covers indices 1 to 2 and colours
        // only the number.
        val helperCount = SpannableStringBuilder("等").apply {
            val startIndex = length
            append("$count")
            val endIndex = length
            append("人已助力老师")
            setSpan(
                ForegroundColorSpan(Color.parseColor("#FFD500")),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tv_wish_num_des)?.text = helperCount
    }

    interface OnWishSelectedListener {
        fun onWishSelected(data: AuthorWishGiftData?)
    }
}
