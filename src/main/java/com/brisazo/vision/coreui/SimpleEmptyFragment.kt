/*
 * A fragment that only inflates the fragment_simple_empty layout without attaching it to the
 * container; both tab pager adapters fall back to it when the listener supplies no fragment.
 */
package com.brisazo.vision.coreui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class SimpleEmptyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_simple_empty, container, false)
    }
}
