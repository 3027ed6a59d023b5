/*
 * Wraps one plate as a header row. Type 1 makes the adapter record it as a section header.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate

class PlateItem(private val plate: LHBHotPlate.Data) : HotItem<LHBHotPlate.Data> {
    override val data: LHBHotPlate.Data
        get() = plate

    override fun getItemType(): Int {
        return 1
    }
}
