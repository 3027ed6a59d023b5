package com.brisazo.data.main

/**
 * A recommended stock combination of the home structure.
 */
class RecommendCombination(
    val id: String? = null,
    val name: String? = null
)
