/*
 * Holds a verification code id and whether it has expired.
 */
package com.brisazo.elderwand.httpprovider.data;

public class VerifyCode {
    public boolean expired;
    public String id;
}
