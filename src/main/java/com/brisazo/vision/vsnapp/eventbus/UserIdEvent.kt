package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.user.User

// The user is only required by the constructor; it is not kept.
class UserIdEvent(val userId: Int?, user: User)
