/*
 * Gson type token that keeps ArrayList<NLiveBanner>, so the elements deserialize as NLiveBanner.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.live.NLiveBanner

class NLiveBannerArrayListToken : TypeToken<ArrayList<NLiveBanner>>()
