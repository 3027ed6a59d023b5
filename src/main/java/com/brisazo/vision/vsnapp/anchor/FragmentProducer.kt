/*
 * Function that returns, on every call, the same fragment instance it was built with.
 */
package com.brisazo.vision.vsnapp.anchor

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
