package com.brisazo.vision.ktx.util

/** The kinds of connection NetworkTypeHelper tells apart. */
enum class NetworkType {
    TYPE_WIFI, TYPE_2G, TYPE_3G, TYPE_4G, TYPE_UNKNOWN, TYPE_NONE
}
