/*
 * Adapts a PlaybackSpeed to ValueSource: floats map through fromSpeed, clear swaps in
 * getContentInfo(), and label and value read the held state.
 */
package com.brisazo.vision.vsnapp.support.widget

class FloatValueHolder(value: Float) : ValueSource {

    private var valueState: PlaybackSpeed = PlaybackSpeed.fromSpeed(value)

    override fun clear() {
        valueState = valueState.getContentInfo()
    }

    override fun setValue(value: Float) {
        valueState = PlaybackSpeed.fromSpeed(value)
    }

    override val label: String
        get() = valueState.label

    override val value: Float
        get() = valueState.speed
}
