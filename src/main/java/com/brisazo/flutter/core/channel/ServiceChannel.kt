/*
 * Built-in channel that ChannelPlugin registers under service_channel, using BaseChannel's
 * component routing.
 */
package com.brisazo.flutter.core.channel

class ServiceChannel() : BaseChannel("brisazo.flutter.core/service_channel") {

}
