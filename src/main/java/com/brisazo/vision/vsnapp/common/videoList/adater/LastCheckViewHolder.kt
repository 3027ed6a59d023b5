/*
 * A bare RecyclerView holder for a row whose view needs no binding code.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LastCheckViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
