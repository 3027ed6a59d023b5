/*
 * Gson type token that captures BigVideoCardModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.BigVideoCardModule

class BigVideoCardModuleToken : TypeToken<BigVideoCardModule>()
