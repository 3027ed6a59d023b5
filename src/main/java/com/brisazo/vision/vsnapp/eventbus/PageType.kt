/*
 * Lists the page kinds, and HOME is its only constant.
 */
package com.brisazo.vision.vsnapp.eventbus

enum class PageType {
    HOME,
}
