/*
 * Gson type token that captures HeadLineModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.HeadLineModule

class HeadLineModuleToken : TypeToken<HeadLineModule>()
