/*
 * Abstract base that pairs a view type with a name, both fixed at construction.
 */
package com.brisazo.data.main

abstract class BaseSearchHeadFoot {
    val name: String
    val itemViewType: Int
    constructor(viewType: Int, name: String){
        itemViewType = viewType
        this.name = name
    }
}
