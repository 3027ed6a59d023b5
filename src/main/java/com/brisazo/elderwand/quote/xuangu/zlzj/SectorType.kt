/*
 * Enumerates four sector kinds, each constructed with a short lowercase string code.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

enum class SectorType(value:String) {
    HY("hy"),
    GN("gn"),
    HS("hs"),
    DY("dy")
}
