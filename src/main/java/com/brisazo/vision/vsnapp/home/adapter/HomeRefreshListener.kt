/*
 * Single callback that asks the owner to reload the page content.
 */
package com.brisazo.vision.vsnapp.home.adapter

interface HomeRefreshListener {
    fun onRefreshRequired()
}
