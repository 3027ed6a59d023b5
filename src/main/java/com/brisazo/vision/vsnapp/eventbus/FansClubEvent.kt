/*
 * Reports a subscription change for a user, with optional club detail.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.FansClubDetail

class FansClubEvent(val subscribed: Boolean, val userId: String, val fansClubDetail: FansClubDetail?)
