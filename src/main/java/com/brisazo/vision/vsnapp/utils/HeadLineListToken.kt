/*
 * Gson type token that keeps List<HeadLine>, so each element deserializes as HeadLine.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.main.HeadLine

class HeadLineListToken : TypeToken<List<HeadLine>>()
