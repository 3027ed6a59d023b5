/*
 * Holds one user image entry; every field defaults to null.
 */
package com.brisazo.data.user

class UserImageInfo(val id: Int? = null, val imageTag: String? = null, val avatar: String? = null, val jumpUrl: String? = null)
