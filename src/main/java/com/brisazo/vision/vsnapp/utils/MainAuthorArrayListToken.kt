/*
 * Gson type token that keeps ArrayList<MainAuthor>, so the elements deserialize as MainAuthor.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.main.MainAuthor

class MainAuthorArrayListToken : TypeToken<ArrayList<MainAuthor>>()
