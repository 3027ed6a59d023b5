/*
 * A footer entry that passes id and name to BaseSearchHeadFoot and adds a nullable tabType.
 */
package com.brisazo.data.main

class SearchFoot(id: Int, name: String, val tabType: String?) : BaseSearchHeadFoot(id, name)
