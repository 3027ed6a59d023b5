/*
 * Forwards a share payload to whichever subscriber performs the sharing.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.vision.vsnapp.support.webview.data.Share

class ShareEvent(val share: Share)
