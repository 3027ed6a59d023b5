/*
 * Sector categories; SectorFlowViewHolder maps each one to its own chart title.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

enum class SectorType {
    HY,
    GN,
    DY,
}
