/*
 * Shows a list of option entries as one title row each and reports a tapped entry through
 * itemClickListener. setItems swaps in the new list and refreshes every row. Each holder keeps the
 * entry it last bound. Its click handler is set once in init and passes that entry to whichever
 * listener is set when the click happens.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.ICommonMoreOptionData
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnDelayClickListenerLambda
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemCommonMoreOptionBinding

class CommonMoreOptionAdapter : RecyclerView.Adapter<CommonMoreOptionAdapter.CommonMoreOptionViewHolder>() {

  private var items: List<ICommonMoreOptionData> = listOf()

  fun setItems(list: List<ICommonMoreOptionData>) {
    items = list
    notifyDataSetChanged()
  }

  var itemClickListener: ((ICommonMoreOptionData) -> Unit)? = null

  override fun onBindViewHolder(holder: CommonMoreOptionViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonMoreOptionViewHolder {
    val root = parent.inflateLayout(R.layout.item_common_more_option)
    return CommonMoreOptionViewHolder(root)
  }

  override fun getItemCount(): Int = items.size

  /**
   * Inner so that the click handler can read the adapter's itemClickListener.
   */
  inner class CommonMoreOptionViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    private var data: ICommonMoreOptionData? = null

    private val binding = ItemCommonMoreOptionBinding.bind(rootView)

    init {
      rootView.setOnDelayClickListenerLambda {
        // Nothing happens if no listener is set or the holder has not been bound yet.
        itemClickListener?.let { listener ->
          data?.let { listener.invoke(it) }
        }
      }
    }

    fun bind(action: ICommonMoreOptionData) {
      data = action
      binding.tvOptionTitle.setText(action.optionTitle)
    }
  }
}
