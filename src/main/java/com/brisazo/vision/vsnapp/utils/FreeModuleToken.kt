/*
 * Gson type token that captures FreeModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.FreeModule

class FreeModuleToken : TypeToken<FreeModule>()
