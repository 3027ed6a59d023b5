/*
 * Stateless function that maps a SimpleTabItem to its name for use as display text.
 */
package com.brisazo.vision.vsnapp.anchor

import com.brisazo.vision.coreui.SimpleTabItem

internal object NameExtractor : Function1<SimpleTabItem, CharSequence> {
    override fun invoke(it: SimpleTabItem): CharSequence {
        return it.name
    }
}
