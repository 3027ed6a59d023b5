/*
 * Share callback that reacts only to a successful share, by showing a toast; result and item-click
 * events are ignored.
 */
package com.brisazo.vision.vsnapp.anchor

import com.brisazo.vision.vsnapp.support.widget.AppToast
import java.util.HashMap

class AnchorShareCallback : com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback {

    override fun onSuccess(result: HashMap<String, Any>?) {
        AppToast.showToast("分享成功")
    }

    override fun onResult(result: HashMap<String, out Any>) {
    }

    override fun onItemClick(itemName: String) {
    }

}
