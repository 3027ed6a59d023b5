/*
 * A bottom dialog of four speed options. It reads the current speed from the listener to mark one
 * option selected. Tapping an option sends that speed to the listener and closes the dialog.
 * setListener must run before the view is created, or nothing is selected beyond the 1.0x default
 * and taps only close.
 */
package com.brisazo.vision.vsnapp.support.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.FragmentChangeSpeedBinding
import com.brisazo.vision.vsnapp.support.sharesdk.BillShareCallback

/**
 * 视频倍速弹框: 1.0x, 1.25x, 1.5x and 2.0x; the current speed (asked from the listener) is
 * selected, a tap changes it through the listener and closes the dialog.
 */
class ChangeVideoSpeedDialog : DialogFragment() {

    private var listener: BillShareCallback? = null
    /**
     * Holds the binding only from onCreateView to onDestroyView.
     */
    private var binding: FragmentChangeSpeedBinding? = null

    fun setListener(listener: BillShareCallback?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_change_speed, container, false)
        binding = FragmentChangeSpeedBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val options = listOf(
            binding.tvOneTime to 1.0f,
            binding.tvOneQuarter to 1.25f,
            binding.tvOneHalf to 1.5f,
            binding.tvTwice to 2.0f
        )
        // With no listener, 1.0f is used, so the 1.0x option is selected.
        val current = listener?.getSpeed() ?: 1.0f
        options.forEach { (textView: TextView, speed) ->
            textView.isSelected = speed == current
            textView.setOnClickListener {
                listener?.changeSpeed(speed)
                // Unlike dismiss(), this does not throw when the tap comes after the host's state
                // has been saved.
                dismissAllowingStateLoss()
            }
        }
        // The icon only closes the dialog and leaves the speed as it was.
        binding.iconView.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
