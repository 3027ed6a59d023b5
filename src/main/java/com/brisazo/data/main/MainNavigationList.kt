/*
 * Pairs an optional list of HomeNavigation entries with an optional MainRoom.
 */
package com.brisazo.data.main

class MainNavigationList(var navigation: ArrayList<HomeNavigation>?,
                         val room: MainRoom?)
