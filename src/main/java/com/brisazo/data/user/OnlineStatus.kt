/*
 * Carries a nullable online flag, with value equality given by the data modifier.
 */
package com.brisazo.data.user

data class OnlineStatus(val online: Boolean?)
