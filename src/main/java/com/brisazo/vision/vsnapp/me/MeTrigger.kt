package com.brisazo.vision.vsnapp.me

/**
 * An empty trigger class with no members.
 */
class MeTrigger
