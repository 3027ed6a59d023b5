/*
 * Empty marker interface; it declares no members or behavior.
 */
package com.belromex.appframework;

public interface INoproguard {
}
