/*
 * Gson type token that captures MyCourseModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.MyCourseModule

class MyCourseModuleToken : TypeToken<MyCourseModule>()
