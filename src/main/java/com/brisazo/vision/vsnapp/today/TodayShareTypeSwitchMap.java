/*
 * An empty final class that declares no fields or methods.
 */
package com.brisazo.vision.vsnapp.today;

public final class TodayShareTypeSwitchMap {
}
