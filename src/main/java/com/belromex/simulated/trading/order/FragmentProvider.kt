package com.belromex.simulated.trading.order

import androidx.fragment.app.Fragment

/**
 * Wraps a fixed fragment as a producer, always returning the same instance.
 */
class FragmentProvider(private val fragment: Fragment) :()->Fragment{
    override fun invoke(): Fragment {
        return fragment
    }
}
