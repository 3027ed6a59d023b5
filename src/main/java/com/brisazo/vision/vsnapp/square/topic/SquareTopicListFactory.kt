package com.brisazo.vision.vsnapp.square.topic

import android.os.Bundle

object SquareTopicListFactory {
    @JvmStatic
    fun newInstance(title: String): SquareTopicListFragment {
        // The title travels under "KEY_TITLE", the same key the activity reads and saves.
        return SquareTopicListFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_TITLE", title)
            }
        }
    }
}
