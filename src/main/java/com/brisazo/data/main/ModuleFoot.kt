/*
 * Adds an optional jumpUrl to the id and name passed to BaseSearchHeadFoot.
 */
package com.brisazo.data.main

class ModuleFoot(id: Int, name: String, val jumpUrl: String?) : BaseSearchHeadFoot(id, name)
