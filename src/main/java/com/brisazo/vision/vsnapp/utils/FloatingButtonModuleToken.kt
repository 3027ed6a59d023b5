/*
 * Gson type token that captures FloatingButtonModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.FloatingButtonModule

class FloatingButtonModuleToken : TypeToken<FloatingButtonModule>()
