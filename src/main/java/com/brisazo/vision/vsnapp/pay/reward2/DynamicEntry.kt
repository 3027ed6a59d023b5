/*
 * Pairs a circle dynamic with a flag saying whether it is selected.
 */
package com.brisazo.vision.vsnapp.pay.reward2

import com.brisazo.data.circle.CircleDynamic

class DynamicEntry(val selected: Boolean, val dynamic: CircleDynamic)
