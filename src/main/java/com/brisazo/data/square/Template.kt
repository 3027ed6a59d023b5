/*
 * Data record holding a template's nullable id and name.
 */
package com.brisazo.data.square

data class Template(var id: Int?,var name: String?)
