/*
 * Gson type token that captures MainSelect as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.main.MainSelect

class MainSelectToken : TypeToken<MainSelect>()
