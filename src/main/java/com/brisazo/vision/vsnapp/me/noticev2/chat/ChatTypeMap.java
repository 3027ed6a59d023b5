/*
 * Gives PRIVATE_CHAT 1 and GROUP_CHAT 2 by ChatType ordinal. Any other ChatType constant reads 0,
 * which matches neither number.
 */
package com.brisazo.vision.vsnapp.me.noticev2.chat;

import com.brisazo.data.ChatType;

// Switch lookup table: ChatType ordinal to case index.
public final class ChatTypeMap {
    public static final int[] $SwitchMap$com$brisazo$data$ChatType = new int[ChatType.values().length];

    static {
        $SwitchMap$com$brisazo$data$ChatType[ChatType.PRIVATE_CHAT.ordinal()] = 1;
        $SwitchMap$com$brisazo$data$ChatType[ChatType.GROUP_CHAT.ordinal()] = 2;
    }
}
