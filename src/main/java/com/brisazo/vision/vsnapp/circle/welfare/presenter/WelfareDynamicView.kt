/*
 * Adds the integer welfare type sent with each welfare list request.
 */
package com.brisazo.vision.vsnapp.circle.welfare.presenter

import com.brisazo.vision.vsnapp.circle.presenter.CircleDynamicListView

interface WelfareDynamicView : CircleDynamicListView {
    fun getWelfareType(): Int
}
