/*
 * Gson type token that keeps the nested generic AlmightyItemModule<AppointmentLive>, which type
 * erasure would otherwise drop.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.gson.reflect.TypeToken
import com.brisazo.data.main.AlmightyItemModule
import com.brisazo.data.topic.AppointmentLive

class AlmightyAppointmentLiveToken : TypeToken<AlmightyItemModule<AppointmentLive>>()
