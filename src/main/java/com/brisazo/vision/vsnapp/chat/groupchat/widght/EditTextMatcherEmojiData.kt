package com.brisazo.vision.vsnapp.chat.groupchat.widght

/**
 * One emoji code found in typed text: the matched text and where it stood in the original text.
 */
class EditTextMatcherEmojiData {
    var originStartIndex: Int = 0
    var originEndIndex: Int = 0
    var matcherText: String = ""
}
