/*
 * Callback that receives the Attention item a user clicked in a list.
 */
package com.brisazo.vision.vsnapp.attention

import com.brisazo.data.user.Attention

interface AttentionClickListener {
    fun onAttentionClick(attention: Attention)
}
