/*
 * RecyclerView adapter for fan club rows. updateItems swaps in the new list and redraws every row.
 * Each view holder remembers the item it last bound, so its click handler, set once when the
 * holder is created, reports that item to itemClickListener.
 */
package com.brisazo.vision.vsnapp.me.fansclub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.MyFansClubData
import com.brisazo.vision.ktx.onThrottledClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.FansTagView
import kotlinx.android.extensions.LayoutContainer
import java.util.ArrayList

class MyFansClubAdapter : RecyclerView.Adapter<MyFansClubAdapter.MyFansClubViewHolder>() {

  private var items: List<MyFansClubData> = ArrayList()
  var itemClickListener: ((MyFansClubData) -> Unit)? = null

  fun updateItems(list: List<MyFansClubData>) {
    // Keeps the caller's list reference rather than a copy.
    items = list
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyFansClubViewHolder {
    val viewHolder = MyFansClubViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.item_my_fans_club, parent, false))
    return viewHolder
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: MyFansClubViewHolder, position: Int) {
    holder.bind(items[position])
  }

  inner class MyFansClubViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    var data: MyFansClubData? = null
      private set

    init {
      // The listener is read at click time, so assigning itemClickListener after holders exist
      // still works; a holder that was never bound sends nothing.
      itemView.onThrottledClick {
        data?.let {
          itemClickListener?.invoke(it)
        }
      }
    }

    fun bind(data: MyFansClubData) {
      this.data = data
      containerView.findViewById<BigVAvatar>(R.id.avatar)
          .bind(data.authorHead, data.vipType, false, false)
      containerView.findViewById<TextView>(R.id.tv_name).text = data.authorUidNickname
      // A null fansPoint shows as 0, and a value of 120 gives "120亲密值".
      containerView.findViewById<TextView>(R.id.tv_fans_club_point).text = "${(data.fansPoint ?: 0)}亲密值"
      // A missing club name defaults to an empty string and a missing level to 0.
      containerView.findViewById<FansTagView>(R.id.fans_tag).bindFans((data.fansClubName ?: ""), (data.level ?: 0))
    }

  }
}
