package com.brisazo.vision.vsnapp.me

/**
 * An empty marker class with no members.
 */
class MeMarker
