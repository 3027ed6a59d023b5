/*
 * Contract for a screen showing a fans club's detail and member list, with loading, empty and
 * error states.
 */
package com.brisazo.vision.vsnapp.common.fansClub

import com.brisazo.data.FansClubDetail
import com.brisazo.data.FansClubUser
import com.belromex.mvpframework.view.BaseView

interface FansClubView: BaseView {

    fun showError(message:String?)

    fun showEmpty()

    fun showLoading()

    fun hideLoading()

    fun showFansClubDetail(detail:FansClubDetail?)

    fun showFansList(list:List<FansClubUser>?)

}
