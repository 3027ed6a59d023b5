/*
 * Answers two Flutter queries from UserHelper. getToken returns getToken3() unchanged, and getUser
 * copies eight fields of the current user into a String-keyed map that is sent over the method
 * channel.
 */
package com.brisazo.vision.vsnapp.flutter.component

import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.ServiceFlutterComponent
import com.brisazo.vision.vsnapp.me.UserHelper
import io.flutter.plugin.common.MethodChannel

@ServiceFlutterComponent
abstract class UserComponent {

    @OnMethodCall
    protected fun getToken(result: MethodChannel.Result) {
        result.success(UserHelper.getToken3())
    }

    @OnMethodCall
    protected fun getUser(result: MethodChannel.Result) {
        val user = UserHelper.getUser()
        // Values are stored as returned, so a null field reaches Flutter as a key whose value is
        // null.
        val userMap = HashMap<String, Any?>().apply {
            put("userId", user.userId)
            put("nickname", user.nickname)
            put("avatar", user.avatar)
            put("gender", user.gender)
            put("unionId", user.unionId)
            put("isAuthor", user.isAuthor)
            put("vipLevel", user.vipLevel)
            put("vipType", user.vipType)
        }
        result.success(userMap)
    }

}
