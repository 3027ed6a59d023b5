/*
 * Gson type token that captures NavigationModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.NavigationModule

class NavigationModuleToken : TypeToken<NavigationModule>()
