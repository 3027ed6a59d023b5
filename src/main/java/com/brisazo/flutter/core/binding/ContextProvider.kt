/*
 * Exposes an application Context that implementers may report as null.
 */
package com.brisazo.flutter.core.binding

import android.content.Context

/**
 * @Description 添加Context提供者的接口
 *
 */
interface ContextProvider {
  val applicationContext: Context?
}
