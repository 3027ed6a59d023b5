/*
 * Display callbacks for the merge presenter: account info, which may be null, success, and error
 * text.
 */
package com.brisazo.vision.vsnapp.me.mergeConflict

import com.brisazo.data.user.AccountInfoToMerge
import com.belromex.mvpframework.view.BaseView

interface MergeConflictView : BaseView {

    fun showError(error: String)

    fun showAccountInfoToMerge(accountInfoToMerge: AccountInfoToMerge?)

    fun showMergeSuccess()
}
