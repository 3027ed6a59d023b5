/*
 * A header entry that passes id and name straight to BaseSearchHeadFoot and adds no fields.
 */
package com.brisazo.data.main

class SearchHead(id: Int, name: String) : BaseSearchHeadFoot(id, name)
