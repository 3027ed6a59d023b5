package com.belromex.simulated.trading.event

import com.belromex.appframework.INoproguard

/**
 * 重置账户通知
 */
class ResetAccountEvent : INoproguard
