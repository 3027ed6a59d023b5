/*
 * Binder for loading rows that does nothing, since it receives only the holder.
 */
package com.brisazo.roboadvisor

import com.brisazo.roboadvisor.viewholder.LoadingViewHolder

internal object LoadingViewHolderBinder : (LoadingViewHolder) -> Unit {
    override fun invoke(holder: LoadingViewHolder) {
    }
}
