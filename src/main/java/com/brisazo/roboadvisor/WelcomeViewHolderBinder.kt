/*
 * Binder for welcome rows that does nothing, since it receives only the holder.
 */
package com.brisazo.roboadvisor

import com.brisazo.roboadvisor.viewholder.RoboAdvisorWelcomeViewHolder

internal object WelcomeViewHolderBinder : (RoboAdvisorWelcomeViewHolder) -> Unit {
    override fun invoke(holder: RoboAdvisorWelcomeViewHolder) {
    }
}
