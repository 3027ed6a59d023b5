/*
 * Public-field holder for four strings: id, user, address and auth.
 */
package com.brisazo.data.user;

public class Voucher {
    public String id;
    public String user;
    public String address;
    public String auth;
}
