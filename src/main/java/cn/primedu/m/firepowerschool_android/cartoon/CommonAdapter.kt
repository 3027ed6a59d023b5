/*
 * Binds a list to a RecyclerView with one row layout: each created row is wrapped in a ViewHolder,
 * and binding hands the holder, its item and position to the subclass's convert. Click handlers
 * are attached once per holder at creation and look up the item at tap time, so they follow
 * rebinding and list swaps through setData.
 */
package cn.primedu.m.firepowerschool_android.cartoon

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.quote.widget.ViewHolder

/**
 * Adapter that inflates one row layout for every item and hands each holder and item to convert;
 * taps and long presses on a row go to the item click listener.
 */
abstract class CommonAdapter<T>(
    protected val context: Context,
    protected val layoutId: Int,
    protected var datas: List<T>
) : RecyclerView.Adapter<ViewHolder>() {

    interface OnItemClickListener<T> {
        fun onItemClick(parent: ViewGroup?, view: View, item: T, position: Int)

        fun onItemLongClick(parent: ViewGroup?, view: View, item: T, position: Int): Boolean
    }

    private var onItemClickListener: OnItemClickListener<T>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        onItemClickListener = listener
    }

    abstract fun convert(holder: ViewHolder, data: T, pos: Int)

    /** Shows the given list in place of the current one. */
    fun setData(list: List<T>) {
        datas = list
        notifyDataSetChanged()
    }

    fun updateData(list: List<T>) = setData(list)

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        val holder = ViewHolder(context, itemView)
        // The position is read when the tap happens, not at creation; NO_POSITION (a row being
        // removed or not yet laid out) drops the tap.
        itemView.setOnClickListener { v ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener?.onItemClick(parent, v, datas[position], position)
            }
        }
        itemView.setOnLongClickListener { v ->
            val position = holder.adapterPosition
            // Returns true, consuming the long press, only when a listener is set and reports it
            // handled; otherwise the press counts as unhandled.
            position != RecyclerView.NO_POSITION &&
                onItemClickListener?.onItemLongClick(parent, v, datas[position], position) == true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        convert(holder, datas[position], position)
    }
}
