package com.brisazo.vision.vsnapp.me

/**
 * An empty signal class with no members.
 */
class MeSignal
