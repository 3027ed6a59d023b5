/*
 * Carries an error code and message, and either of them may be null.
 */
package com.brisazo.vision.vsnapp.support.combine

class ErrorBody(val code: Int?, val message: String?)
