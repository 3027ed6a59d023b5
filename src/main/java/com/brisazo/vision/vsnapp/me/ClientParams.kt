package com.brisazo.vision.vsnapp.me

/**
 * The parameters are not stored as properties, so they cannot be read back.
 */
class ClientParams(userId: String? = "", clientId: String? = "")
