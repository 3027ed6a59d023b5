/*
 * Group chat observer with an empty onData, used where the response is not needed.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import com.google.common.base.Optional
import com.brisazo.vision.vsnapp.GroupChatSingleObserver

class SilentResultCallback : GroupChatSingleObserver<Any>() {
    override fun onData(value: Optional<Any>) {
    }
}
