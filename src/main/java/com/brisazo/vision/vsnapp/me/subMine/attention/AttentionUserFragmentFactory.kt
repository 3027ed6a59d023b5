/*
 * Builds an AttentionUserFragment whose arguments bundle holds the user id under
 * BaseAttentionFragment.PARAM_USER_ID.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention

import android.os.Bundle
import com.brisazo.vision.vsnapp.me.subMine.attention.base.BaseAttentionFragment

fun newInstance(userId: String): AttentionUserFragment = AttentionUserFragment().apply {
    arguments = Bundle().apply {
        putString(BaseAttentionFragment.PARAM_USER_ID, userId)
    }
}
