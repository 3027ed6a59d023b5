/*
 * Builds a StockCloudDetailFragment whose argument Bundle holds the plate id, query time, limit
 * and title under fixed keys.
 */
package com.brisazo.elderwand.quote.quote.choicelist.stockcloud.detail

import android.os.Bundle

object StockCloudDetailFragmentFactory {

    fun newInstance(platEi: Int, qryTm: Int, lmt: Int, title: String): StockCloudDetailFragment {
        return StockCloudDetailFragment().apply {
            // Each key string here must match the one used where the arguments are read back.
            arguments = Bundle().also {
                it.putInt("key_plat_ei", platEi)
                it.putInt("key_qry_tm", qryTm)
                it.putInt("key_lmt", lmt)
                it.putString("key_title", title)
            }
        }
    }
}
