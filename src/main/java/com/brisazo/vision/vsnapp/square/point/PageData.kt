/*
 * Holds which kind of page a list belongs to and the page name it reports to tracking.
 */
package com.brisazo.vision.vsnapp.square.point

class PageData (
    val pageType: PageType,
    val sensorPageName: String,
)
