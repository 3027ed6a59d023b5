/*
 * A bottom sheet whose content area is a ProgressContent that switches between progress, content,
 * empty and error states. onCreate sets up the stock list and then either shows the given
 * programme or requests one by roomId and tapeId; a tap on the error or empty state runs the
 * request again. showProgram fills the highlights and the stock list from one LiveProgram. Live
 * quotes come through a StockUpdateDispatcher shared with the stock adapter. It is registered
 * between onStart and onStop, and dismiss destroys it along with any pending request.
 */
package com.brisazo.vision.vsnapp.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.common.base.Optional
import com.brisazo.data.live.LiveProgram
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.databinding.DialogLiveProgramBinding
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.belromex.appframework.widget.ProgressContent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Bottom dialog of a live programme: its highlights and the stocks it talks about, each with live
 * quotes and a watchlist button. It shows the programme it is given, or loads the programme of a
 * room (and replay tape) from the server.
 */
class LiveProgramDialog(
    context: Context,
    private val roomId: Int?,
    private val tapeId: Int?,
    private var program: LiveProgram?,
    private val listener: StockActionListener?,
    @StyleRes themeResId: Int = R.style.CommonDialogTheme
) : Dialog(context, themeResId) {

    private lateinit var binding: DialogLiveProgramBinding
    /**
     * Shared with the stock adapter; registered, unregistered and destroyed by this dialog's
     * lifecycle.
     */
    private val stockUpdateDispatcher = StockUpdateDispatcher()
    private var stockAdapter: LiveProgramStockAdapter? = null
    /**
     * The one request in flight; it is replaced on each load and disposed on dismiss.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLiveProgramBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        stockAdapter = LiveProgramStockAdapter(context, stockUpdateDispatcher).apply {
            stockActionListener = listener
        }
        binding.rvStock.layoutManager = LinearLayoutManager(context)
        binding.rvStock.adapter = stockAdapter
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadProgram()
            }
        })
        val known = program
        if (known != null) {
            showProgram(known)
        } else {
            loadProgram()
        }
    }

    override fun onStart() {
        super.onStart()
        stockUpdateDispatcher.register()
    }

    override fun onStop() {
        super.onStop()
        stockUpdateDispatcher.unregister()
    }

    private fun loadProgram() {
        // Without a room id nothing is requested, and the progress view is left as it is.
        val id = roomId ?: return
        binding.progressContent.showProgress()
        // Disposes any earlier request, so a retry cannot let an older answer overwrite the newer
        // one.
        disposable?.dispose()
        disposable = ApiManager.relationApi.getLiveProgramDetail(id, tapeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<LiveProgram>() {
                override fun onData(data: Optional<LiveProgram>) {
                    val loaded = data.orNull()
                    // A successful reply that carries no programme shows the empty state, from
                    // which a tap retries.
                    if (loaded == null) {
                        binding.progressContent.showEmpty()
                    } else {
                        showProgram(loaded)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    // The base observer's handling runs first; then the error state offers a
                    // retry.
                    super.onFailure(code, message)
                    binding.progressContent.showError()
                }
            })
    }

    private fun showProgram(program: LiveProgram) {
        // Stored so the dialog holds the programme it last showed, whether given or loaded.
        this.program = program
        binding.progressContent.showContent()
        binding.liveForecastContentView.bindList(program.highLights)
        val stocks = program.stockList
        // The stock heading hides when the list is null or empty.
        binding.tvStockTitle.visibility = if (stocks.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        // The adapter gets the programme id together with its stocks, and notifyDataSetChanged
        // redraws the list afterwards.
        stockAdapter?.updateData(stocks, program.id)
        stockAdapter?.notifyDataSetChanged()
    }

    override fun dismiss() {
        // Disposing first keeps a late reply from touching the views of a closed dialog.
        disposable?.dispose()
        stockUpdateDispatcher.destroy()
        super.dismiss()
    }

    companion object {
        /**
         * Shows the dialog for a programme already at hand, or for the programme of a room and
         * replay tape, loaded when it opens.
         */
        fun show2(
            activity: FragmentActivity,
            roomId: Int? = null,
            tapeId: Int? = null,
            program: LiveProgram? = null,
            listener: StockActionListener? = null
        ): LiveProgramDialog? {
            // A finishing activity gets no dialog and the caller gets null, so no window is added
            // to an activity that is going away.
            if (activity.isFinishing) return null
            return LiveProgramDialog(activity, roomId, tapeId, program, listener).also { it.show() }
        }
    }
}
