/*
 * Three fixed outcomes, Success, Failure and Pending, each a singleton.
 */
package com.belromex.audio.lib

sealed class ActionResult {
    // object 没有构造方法参数
     object Success : ActionResult()
     object Failure : ActionResult()
     object Pending : ActionResult()
}
