package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.user.ICommonMoreOptionData

/** Told which option of a [CommonMoreOptionDialog] was picked, or that the sheet was cancelled. */
interface CommonMoreOptionListener {
    fun onSelect(data: ICommonMoreOptionData)
    fun onCancel()
}
