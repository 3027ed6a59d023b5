/*
 * Gson type token that captures PointModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.PointModule

class PointModuleToken : TypeToken<PointModule>()
