/*
 * A minimal mutable TabItem whose tabId and tabName read the id and name properties.
 */
package com.brisazo.vision.coreui

open class SimpleTabItem (open var id: String, open var name: String): TabItem {
    override val tabId: String
        get() = id
    override val tabName: String
        get() = name
}
