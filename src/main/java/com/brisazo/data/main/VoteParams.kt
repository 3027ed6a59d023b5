/*
 * Carries the chosen vote option ids and whether tourists may vote.
 */
package com.brisazo.data.main

import java.util.ArrayList

data class VoteParams(
    var optionIds: ArrayList<Int>,
    var touristAllow: Boolean    // 是否允许游客
)
