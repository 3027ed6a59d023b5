/*
 * Holds one avatar row and loads the user's avatar, circle-cropped, into its CircleImageView,
 * using the value passed as avatarSize as the placeholder. Views are looked up by id once and kept
 * in a lazily created SparseArray, so repeated binds on a recycled holder skip findViewById.
 */
package com.brisazo.vision.vsnapp.common.adapter

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.SimpleUser
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.extensions.LayoutContainer

class AvatarUserViewHolder(override val containerView: View, private val avatarSize: Int) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var viewCache: SparseArray<View>? = null

    fun bindUser(item: SimpleUser) {
        // Both lookups return the same view; the second comes from the cache.
        GlideUtils.with(findCachedView(R.id.civ_avatar) as CircleImageView)
            .load(item.avatar)
            .placeholder(avatarSize)
            .circleCrop()
            .into(findCachedView(R.id.civ_avatar) as CircleImageView)

    }

    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        // An id that is not found is stored as null, so the null check repeats findViewById for it
        // on every call.
        var view = viewCache!![viewId]
        if (view == null) {
            view = containerView.findViewById<View>(viewId)
            viewCache!!.put(viewId, view)
        }
        return view
    }
}
