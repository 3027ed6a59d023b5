/*
 * Plain data holder for a voucher's id, address, user and auth strings.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

public class Voucher {

    public String id;
    public String address;
    public String user;
    public String auth;
}
