package com.brisazo.vision.vsnapp.me

/**
 * An empty notice class with no members.
 */
class MeNotice
