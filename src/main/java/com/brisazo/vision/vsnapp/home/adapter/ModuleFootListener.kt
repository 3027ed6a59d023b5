/*
 * Callback for a click on a module's bottom "more" entry.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.main.ModuleFoot

interface ModuleFootListener {
    /**
     * 点击底部更多
     * @param moduleFoot 更多数据
     */
    fun onMoreClick(moduleFoot: ModuleFoot)
}
