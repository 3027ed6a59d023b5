/*
 * Each combined-search entry implements this by reporting a nullable type string.
 */
package com.brisazo.data.main

interface SearchAllInterface {
    fun getItemType(): String?
}
