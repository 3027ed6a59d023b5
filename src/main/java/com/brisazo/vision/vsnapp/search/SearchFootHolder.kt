/*
 * Wraps one SearchFoot value so it can be handled as its own item type.
 */
package com.brisazo.vision.vsnapp.search

import com.brisazo.data.main.SearchFoot

class SearchFootHolder(val searchFoot: SearchFoot)
