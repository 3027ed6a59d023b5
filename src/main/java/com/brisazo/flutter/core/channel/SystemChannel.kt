/*
 * Built-in channel that ChannelPlugin registers under system_channel, using BaseChannel's
 * component routing.
 */
package com.brisazo.flutter.core.channel

class SystemChannel() : BaseChannel("brisazo.flutter.core/system_channel") {

}
