/*
 * Adapts WelfareTabData to TabItem: the id is the type's value as text, and the name falls back to
 * an empty string.
 */
package com.brisazo.vision.vsnapp.circle.welfare

import com.brisazo.data.circle.WelfareTabData
import com.brisazo.vision.coreui.TabItem

class WelfareTabItem(private val welfareTabData: WelfareTabData) : TabItem  {
    override val tabId: String get() {
        return "${welfareTabData.type?.value}"
    }

    override val tabName: String get() {
        return welfareTabData.name ?: ""
    }
}
