/*
 * Shows StockUser entries in a RecyclerView. Each row is inflated from item_stock_friend and given
 * its user and position through StockFriendViewHolder.
 */
package com.brisazo.vision.vsnapp.square.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.square.StockUser
import com.brisazo.vision.vsnapp.R

internal class StockFriendAdapter : RecyclerView.Adapter<StockFriendViewHolder>() {

    /**
     * Backing list: the item count and each row's binding come from it, indexed by adapter
     * position.
     */
    private val stockUsers = mutableListOf<StockUser>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockFriendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stock_friend, parent, false)
        return StockFriendViewHolder(view)
    }

    override fun getItemCount(): Int {
        return stockUsers.size
    }

    override fun onBindViewHolder(holder: StockFriendViewHolder, position: Int) {
        holder.bindStockUser(stockUsers[position], position)
    }
}
