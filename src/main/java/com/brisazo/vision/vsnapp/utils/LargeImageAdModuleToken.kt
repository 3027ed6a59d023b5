/*
 * Gson type token that captures LargeImageAdModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.LargeImageAdModule

class LargeImageAdModuleToken : TypeToken<LargeImageAdModule>()
