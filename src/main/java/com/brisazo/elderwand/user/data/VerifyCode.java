/*
 * Wraps a Verify holding an id; Verify is an inner, non-static class, so creating one needs a
 * VerifyCode instance.
 */
package com.brisazo.elderwand.user.data;

public class VerifyCode {
    public Verify datas;

    public class Verify {
        public String id;
    }
}
