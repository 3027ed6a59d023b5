package com.belromex.simulated.trading.event

import com.belromex.appframework.INoproguard

/**
 * 重置账户成功
 */
class ResetAccountSuccessEvent : INoproguard
