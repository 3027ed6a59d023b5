package com.brisazo.vision.vsnapp.live.program

import com.brisazo.data.live.NProgram
import com.belromex.mvpframework.view.PageStateView

/**
 * Page view of an anchor's programs.
 */
interface LiveProgramView : PageStateView {
    fun showPrograms(program: List<NProgram>)
}
