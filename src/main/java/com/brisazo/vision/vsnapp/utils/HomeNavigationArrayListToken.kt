/*
 * Gson type token that keeps ArrayList<HomeNavigation>, so the elements deserialize as
 * HomeNavigation.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.main.HomeNavigation

class HomeNavigationArrayListToken : TypeToken<ArrayList<HomeNavigation>>()
