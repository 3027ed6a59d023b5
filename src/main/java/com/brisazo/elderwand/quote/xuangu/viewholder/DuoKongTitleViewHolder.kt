/*
 * Title row holder that only wraps its view and binds nothing.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DuoKongTitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
