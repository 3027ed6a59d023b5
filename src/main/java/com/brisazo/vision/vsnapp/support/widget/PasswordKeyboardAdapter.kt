package com.brisazo.vision.vsnapp.support.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.R

/** The twelve keys of the pay password keyboard, 3 columns: 1..9, an empty key, 0 and delete. */
class PasswordKeyboardAdapter : RecyclerView.Adapter<PasswordKeyboardAdapter.KeyHolder>() {

    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    private val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除")
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyHolder =
        KeyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_password_key_board, parent, false))

    override fun onBindViewHolder(holder: KeyHolder, position: Int) {
        holder.key.text = keys[position]
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = keys.size

    class KeyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val key: TextView = view.findViewById(R.id.tv_key)
    }
}
