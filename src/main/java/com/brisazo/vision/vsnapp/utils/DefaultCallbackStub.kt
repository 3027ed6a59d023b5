package com.brisazo.vision.vsnapp.utils

import com.brisazo.vision.vsnapp.BaseCompleteObserver

class DefaultCallbackStub : BaseCompleteObserver() {
    override fun onSuccess() {
        // Completion needs no handling.
    }
}
