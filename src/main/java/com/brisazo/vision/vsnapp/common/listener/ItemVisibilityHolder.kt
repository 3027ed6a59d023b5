/*
 * A list item view holder that reports its own visibility and takes the adapter position it is
 * shown at.
 */
package com.brisazo.vision.vsnapp.common.listener

interface ItemVisibilityHolder {
     fun onHidden()

     fun isItemVisible(): Boolean

     fun setPosition(position: Int?)

     object DefaultVisibilityHelper {
          @JvmStatic
          fun isVisibleDefault(holder: ItemVisibilityHolder): Boolean {
               return true
          }
     }
}
