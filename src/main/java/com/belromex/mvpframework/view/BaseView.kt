/*
 * Marker interface for views in this package; it declares no members for implementers to provide.
 */
package com.belromex.mvpframework.view

interface BaseView {
}
