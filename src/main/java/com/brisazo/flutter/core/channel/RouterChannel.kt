/*
 * Built-in channel that ChannelPlugin registers under router_channel, using BaseChannel's
 * component routing.
 */
package com.brisazo.flutter.core.channel

class RouterChannel() : BaseChannel("brisazo.flutter.core/router_channel") {

}
