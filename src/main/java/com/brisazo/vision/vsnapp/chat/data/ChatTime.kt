/*
 * Wraps one Joda DateTime so it can be handled as an IChatItem.
 */
package com.brisazo.vision.vsnapp.chat.data

import com.brisazo.data.chat.IChatItem
import org.joda.time.DateTime

class ChatTime(val createdAt: DateTime) : IChatItem
