/*
 * Wraps one non-null list of TodaySee entries.
 */
package com.brisazo.data.main

class MainTodaySee(val list: List<TodaySee>) {
}
