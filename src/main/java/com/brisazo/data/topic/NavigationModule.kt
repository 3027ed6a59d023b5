/*
 * Wraps HomeNavigation entries as an AlmightyListModule, passing its parameters positionally and
 * supplying no name argument.
 */
package com.brisazo.data.topic

import com.brisazo.data.main.AlmightyListModule
import com.brisazo.data.main.HomeNavigation

class NavigationModule(
    id: Long? = null,
    title: String? = null, subtitle: String? = null, visible: Boolean? = null,
    moreUrl: String? = null,
    list: List<HomeNavigation>? = null,
) : AlmightyListModule<HomeNavigation>(id, title, subtitle, visible, moreUrl, list)
