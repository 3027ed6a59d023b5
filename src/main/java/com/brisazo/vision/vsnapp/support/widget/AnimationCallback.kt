/*
 * Animation listener: cancel is optional with an empty default, while end is required and may
 * carry a score push.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import com.brisazo.data.MqttScorePush

interface AnimationCallback {
    fun onAnimationCancel(animation: Animator?) {}

    fun onAnimationEnd(animation: Animator?, scorePush: MqttScorePush?)
}
