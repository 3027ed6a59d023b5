package com.brisazo.vision.vsnapp.support.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.user.ICommonMoreOptionData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.DialogCommonMoreOptionBinding

/**
 * Bottom sheet listing options; a tap on one tells the listener and closes the sheet, the cancel
 * row (or a tap outside) closes it with onCancel.
 */
class CommonMoreOptionDialog(
    context: Context,
    private val options: List<ICommonMoreOptionData>,
    private val listener: CommonMoreOptionListener?
) : Dialog(context, R.style.CommonDialogTheme) {

    private var selected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogCommonMoreOptionBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        setCanceledOnTouchOutside(true)
        binding.optionList.layoutManager = LinearLayoutManager(context)
        binding.optionList.adapter = CommonMoreOptionAdapter().apply {
            setItems(options)
            itemClickListener = {
                selected = true
                listener?.onSelect(it)
                dismiss()
            }
        }
        binding.title.setOnClickListener { dismiss() }
        setOnDismissListener {
            if (!selected) listener?.onCancel()
        }
    }

    companion object {
        fun show(activity: Activity, options: List<ICommonMoreOptionData>, listener: CommonMoreOptionListener?) {
            if (activity.isFinishing) return
            CommonMoreOptionDialog(activity, options, listener).show()
        }
    }
}
