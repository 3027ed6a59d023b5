/*
 * Gson type token that captures TopImageAdModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.TopImageAdModule

class TopImageAdModuleToken : TypeToken<TopImageAdModule>()
