/*
 * An empty final class that declares no fields or methods.
 */
package com.brisazo.vision.vsnapp.support.widget.verify;

public final class VerificationCodeTypeSwitchMap {




}
