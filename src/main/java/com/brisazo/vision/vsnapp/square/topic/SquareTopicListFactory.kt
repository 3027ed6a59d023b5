/*
 * Builds a SquareTopicFragment and stores the given title in its argument Bundle under KEY_TITLE.
 */
package com.brisazo.vision.vsnapp.square.topic

import com.brisazo.vision.vsnapp.square.SquareTopicFragment
import android.os.Bundle

object SquareTopicListFactory {
    @JvmStatic
    fun newInstance(title: String): SquareTopicFragment {
        return SquareTopicFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_TITLE", title)
            }
        }
    }
}
