/*
 * Gson type token that captures AIDiagnosis so JSON can be deserialized into it.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.main.AIDiagnosis

class AIDiagnosisToken : TypeToken<AIDiagnosis>()
