/*
 * A request body carrying a single url, which the no-arg constructor leaves null.
 */
package com.brisazo.elderwand.user.data;

public class BDDwzRequestBody {
    public String url;

    public BDDwzRequestBody() {
    }

    public BDDwzRequestBody(String url) {
        this.url = url;
    }
}
