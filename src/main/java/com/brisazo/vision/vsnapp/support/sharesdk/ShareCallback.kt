/*
 * Every method has an empty default, so implementers override only what they use.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

interface ShareCallback {

    fun onItemClick(itemName: String) {}

    fun onSuccess(result: HashMap<String, Any>?) {}

    fun onClose() {}

    fun onResult(result: HashMap<String, out Any>) {}

}
