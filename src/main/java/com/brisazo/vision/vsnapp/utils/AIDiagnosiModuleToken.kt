/*
 * Gson type token that captures AIDiagnosiModule for reflective JSON deserialization.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.AIDiagnosiModule

class AIDiagnosiModuleToken : TypeToken<AIDiagnosiModule>()
