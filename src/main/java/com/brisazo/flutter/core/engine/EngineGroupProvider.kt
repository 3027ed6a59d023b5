/*
 * Supplies the shared FlutterEngineGroup; both engine holders cast the Application to this type.
 */
package com.brisazo.flutter.core.engine

import io.flutter.embedding.engine.FlutterEngineGroup

interface EngineGroupProvider {
  val engineGroup: FlutterEngineGroup
}
