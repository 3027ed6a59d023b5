/*
 * Pairs a nullable list of bottom icons with a nullable list of bottom badges.
 */
package com.brisazo.data.main

class HomeBottomConfigData(
        val bottomIcon: List<HomeBottomIconData>?,
        val bottomBadge: List<HomeBottomIconData>?
)
