/*
 * Wraps one mutable boolean in a public field callers can share.
 */
package com.belromex.appframework.flag;

public class BoolHolder {
    public boolean enabled;

    public BoolHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
