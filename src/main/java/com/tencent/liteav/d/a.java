/*
 * Plain data holder with five public mutable fields and no behavior.
 */
package com.tencent.liteav.d;

public class a {
    public String a;
    public com.tencent.liteav.j.a.h_2 b;
    public long c;
    public long d;
    public float e;
}
