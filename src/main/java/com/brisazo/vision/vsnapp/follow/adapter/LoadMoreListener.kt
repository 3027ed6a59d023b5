/*
 * Single callback with no arguments, named for loading the next page.
 */
package com.brisazo.vision.vsnapp.follow.adapter

interface LoadMoreListener {

    fun onLoadMore()
}
