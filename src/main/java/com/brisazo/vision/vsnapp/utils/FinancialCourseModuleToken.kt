/*
 * Gson type token that captures FinancialCourseModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.FinancialCourseModule

class FinancialCourseModuleToken : TypeToken<FinancialCourseModule>()
