/*
 * Gson type token that captures StockPoolModule as the deserialization target type.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.topic.StockPoolModule

class StockPoolModuleToken : TypeToken<StockPoolModule>()
