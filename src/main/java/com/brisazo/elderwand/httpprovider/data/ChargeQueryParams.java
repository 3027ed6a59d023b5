/*
 * Body of a "charges.retrieve" request whose data is just the charge id passed to build.
 */
package com.brisazo.elderwand.httpprovider.data;

public class ChargeQueryParams {

    public String method = "charges.retrieve";

    public String data;

    public static ChargeQueryParams build(String chargeId) {
        ChargeQueryParams chargeCreateParams = new ChargeQueryParams();
        chargeCreateParams.data = chargeId;
        return chargeCreateParams;
    }
}
