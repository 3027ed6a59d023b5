package com.brisazo.vision.vsnapp.chat.groupchat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

/**
 * ViewHolder with no binding; GroupChatItemDecoration checks for this type to skip top spacing.
 */
internal class EmptyHolder(override val containerView: View)
    : RecyclerView.ViewHolder(containerView), LayoutContainer
