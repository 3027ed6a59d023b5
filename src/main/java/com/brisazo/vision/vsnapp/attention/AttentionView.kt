/*
 * Page-state view that can also render a list of followed users.
 */
package com.brisazo.vision.vsnapp.attention

import com.brisazo.data.user.Attention
import com.belromex.mvpframework.view.PageStateView

interface AttentionView : PageStateView {

    fun showAttentions(attentions: List<Attention>)

}
