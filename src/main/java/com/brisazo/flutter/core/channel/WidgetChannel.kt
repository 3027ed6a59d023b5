/*
 * Built-in channel that ChannelPlugin registers under widget_channel, using BaseChannel's
 * component routing.
 */
package com.brisazo.flutter.core.channel

class WidgetChannel() : BaseChannel("brisazo.flutter.core/widget_channel") {

}
