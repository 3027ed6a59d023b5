package com.brisazo.vision.vsnapp.support.widget

class FloatValueHolder(value: Float) : ValueSource {

    /**
     * The speed is stored as a PlaybackSpeed value looked up from the float.
     */
    private var valueState: PlaybackSpeed = PlaybackSpeed.LOOKUP.fromSpeed(value)

    override fun clear() {
        // clear replaces the state with the current state's contentInfo.
        valueState = valueState.contentInfo
    }

    override fun setValue(value: Float) {
        valueState = PlaybackSpeed.LOOKUP.fromSpeed(value)
    }

    override fun getLabel(): String {
        return valueState.label
    }

    override fun getValue(): Float {
        return valueState.speed
    }
}
