/*
 * Contract for ad items that expose image, video and cache content-type fields.
 */
package com.brisazo.data

interface IAdvertise {

    val imageUrl: String?
    val videoUrl: String?
    val cacheContentType: String?
}
