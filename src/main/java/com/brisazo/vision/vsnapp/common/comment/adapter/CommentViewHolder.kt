/*
 * Base holder whose view must be assigned before first use, or reading it throws.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

import android.view.View

abstract class CommentViewHolder {
    lateinit var view: View
}
