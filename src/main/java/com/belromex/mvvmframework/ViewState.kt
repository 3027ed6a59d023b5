/*
 * The four page states that pageStatus carries and that observe maps onto PageView calls.
 */
package com.belromex.mvvmframework

enum class ViewState {
    LOADING, CONTENT, EMPTY, ERROR
}
