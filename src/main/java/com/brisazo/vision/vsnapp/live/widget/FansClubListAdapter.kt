/*
 * Shows fan club members as rows with an avatar and a nickname, using a single view type. Each
 * holder finds its views through the synthetic accessors that LayoutContainer enables on its
 * containerView.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.FansClubItem
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_fans_club_list_layout.*

class FansClubListAdapter : RecyclerView.Adapter<FansClubListAdapter.FansClubListHolder>() {

    // The list starts empty, so the item count is 0 until it holds entries.
    private var items: MutableList<FansClubItem> = mutableListOf()

    override fun onBindViewHolder(holder: FansClubListHolder, position: Int) {
        items[position].also {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FansClubListHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fans_club_list_layout, parent, false)
        return FansClubListHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    // A position inside the list always holds a FansClubItem, so rows in range get type 0.
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return if (item is FansClubItem) {
            0
        } else {
            1
        }
    }

    // Overriding containerView lets the synthetic properties look up views inside this row.
    class FansClubListHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(fansClubItem: FansClubItem) {
            bva_avatar.bind(fansClubItem.avatar, 0, false)
            tv_fans_nick_name.text = fansClubItem.nickname
        }
    }
}
