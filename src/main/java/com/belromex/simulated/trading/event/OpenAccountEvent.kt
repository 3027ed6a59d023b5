/*
 * Event object that carries an OpenSimulateAccount as its payload.
 */
package com.belromex.simulated.trading.event

import com.belromex.simulated.trading.data.OpenSimulateAccount

class OpenAccountEvent(val account : OpenSimulateAccount)
