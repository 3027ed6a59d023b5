package com.brisazo.data.groupchat

/**
 * The quoted message of an @ mention: who wrote it.
 */
class AtMsgInfo(val nickname: String? = null)
