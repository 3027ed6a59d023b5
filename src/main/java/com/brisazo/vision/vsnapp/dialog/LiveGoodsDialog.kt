/*
 * Presents a bottom sheet listing live-room goods fetched from the order API each time it is
 * shown. loadGoods() puts the progress view into its loading state, cancels any request still
 * running and subscribes on an IO thread, with results delivered on the main thread. A non-empty
 * result replaces the backing list and refreshes the adapter and count label. A failure shows the
 * error state, whose retry item reloads. Item taps, buy taps and the order button report through
 * the listener and then close the dialog, and closing disposes the pending request.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.common.base.Optional
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.live.room.adapter.LiveGoodsListAdapter
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_live_goods.*

/**
 * @ Dialog_ 直播页商品
 */
class LiveGoodsDialog(
    private val mContext: Context,
    @StyleRes themeResId: Int = R.style.CommonDialogTheme
) : Dialog(mContext, themeResId) {
    // Read when each request starts, so a change takes effect from the next show or retry.
    var queryKeyword: String? = null

    // Holds the in-flight goods request; it is replaced on each load and disposed on dismiss.
    private var disposable: Disposable?=null

    var listener: GoodsSelectListener? = null

    private val goods = ArrayList<LiveGoodsData>()

    private var goodsAdapter: LiveGoodsListAdapter? = null

    private fun bindViews() {

        progress_content?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadGoods()
            }
        })

        v_goods_order?.setThrottledClick {
            listener?.onOrderClick()
            dismiss()
        }
    }

    private fun setupList() {
        // The count reads 0 until the first non-empty load updates it.
        v_goods_count?.text = mContext.getString(R.string.live_goods_list_count, 0)
        goodsAdapter = LiveGoodsListAdapter().apply {
            listener = object : LiveGoodsListAdapter.OnGoodsClickListener {
                // A buy tap is forwarded as onGoodsSelected and an item tap as onGoodsBuy; both
                // then close the dialog.
                override fun onBuyClick(goodsData: LiveGoodsData) {
                    this@LiveGoodsDialog.listener?.onGoodsSelected(goodsData)
                    dismiss()
                }

                override fun onItemClick(goodsData: LiveGoodsData) {
                    this@LiveGoodsDialog.listener?.onGoodsBuy(goodsData)
                    dismiss()
                }
            }
        }
        rv_live_goods.layoutManager = LinearLayoutManager(mContext)
        rv_live_goods.adapter = goodsAdapter
    }

    private fun setupWindow() {
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun loadGoods() {
        progress_content?.showProgress()
        // Disposing first means a retry or re-show never lets an older response overwrite a newer
        // one.
        disposable?.dispose()

        disposable =
                HttpApiFactory.newOrderApi.getLiveGoods(queryKeyword ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<List<LiveGoodsData>>(){
                    override fun onFailure(errorCode: Int, errorMessage: String?) {
                        super.onFailure(errorCode, errorMessage)
                        progress_content?.showError()
                    }
                    override fun onData(data: Optional<List<LiveGoodsData>>) {
                        val result: List<LiveGoodsData>? = data.orNull()
                        // Results that arrive after the dialog has closed are dropped rather than
                        // written into hidden views.
                        if (isShowing) {
                            // A null payload from orNull() and an empty list both lead to the
                            // empty state.
                            if (result.isNullOrEmpty()) {
                                progress_content?.showEmpty()
                            } else {
                                // Items are replaced, so each successful reload (every show or
                                // retry) shows only the latest results.
                                goods.clear()
                                goods.addAll(result)
                                updateGoodsView()
                            }

                        }
                    }

                })
    }

    private fun updateGoodsView() {
        progress_content?.showContent()
        // Example: after a load of 3 items the count reads 3.
        v_goods_count?.text = mContext.getString(R.string.live_goods_list_count, goods.size)
        goodsAdapter?.setData(goods)
    }

    override fun dismiss() {
        // Disposed before the window closes, so no callback touches the progress view or the list
        // afterwards.
        disposable?.dispose()
        super.dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view properties used below resolve only after this layout is set, so the
        // window, list and click setup must follow it.
        setContentView(R.layout.dialog_live_goods)

        setupWindow()
        setupList()
        bindViews()
    }

    override fun show() {
        super.show()
        // Loading after super.show() ensures onCreate has already built the views the request
        // updates.
        loadGoods()
    }

    interface GoodsSelectListener {
        fun onGoodsSelected(goods: LiveGoodsData)

        fun onGoodsBuy(goods: LiveGoodsData)

        /**
         * 我的订单
         */
        fun onOrderClick()
    }
}
