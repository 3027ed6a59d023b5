/*
 * Wraps one page of user dynamics; only the list is stored as a property.
 */
package com.brisazo.data.user

import com.brisazo.data.video.Pager

class UserDynamicList(val list: List<UserDynamic>, pager: Pager)
