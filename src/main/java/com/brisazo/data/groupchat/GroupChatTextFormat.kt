package com.brisazo.data.groupchat

/**
 * The textFormat of a group chat message (JSON): the links shown in front of the text, or for an
 * image or video message the media's width and height (written by GroupChatPresenter as
 * {"width":..,"height":..}).
 */
class GroupChatTextFormat(
    val links: List<LinkData>? = null,
    val width: Int? = null,
    val height: Int? = null
) {
    val imageWidthOfInt: Int?
        get() = width

    val imageHeightOfInt: Int?
        get() = height
}
