/*
 * A plain holder for a nullable title, text and jump URL.
 */
package com.brisazo.data

class LaunchMessage(val title: String?, val text: String?, val jumpUrl: String?)
