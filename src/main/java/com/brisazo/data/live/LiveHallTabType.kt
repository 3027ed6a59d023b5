/*
 * Immutable description of a live hall tab: title, type and version.
 */
package com.brisazo.data.live

data class LiveHallTabType(val title: String?, val tabType: String, val version: String)
