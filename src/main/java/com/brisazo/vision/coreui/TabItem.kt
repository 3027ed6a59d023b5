/*
 * Tab contract: tabId keys cached fragments in TabState, and tabName is the page title.
 */
package com.brisazo.vision.coreui

interface TabItem {
    val tabId: String
    val tabName: String
}
