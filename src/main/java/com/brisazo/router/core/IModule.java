/*
 * Module entry reached by a method name, checked with contains before calling invoke.
 */
package com.brisazo.router.core;

public interface IModule {
    boolean contains(String method);
    Object invoke(String method, Object... args);
}
