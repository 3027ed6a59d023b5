package com.brisazo.vision.vsnapp.eventbus

/**
 * 通知用 event
 * */
class TriggerEvent
