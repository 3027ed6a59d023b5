/*
 * Describes one home-page theme: metadata, publish flag, share texts and an optional MainStructure
 * layout.
 */
package com.brisazo.data.main

class MainTheme(
    var id:Int,
    var createdAt:String?,
    var updatedAt:String?,
    var title:String?,
    var creator:String?,
    var type:Int,
    var isPublished:Boolean,
    var structure: MainStructure?,
    val shareTitle:String?,
    val shareSubTitle:String?,
    val shareIcon:String?
)
