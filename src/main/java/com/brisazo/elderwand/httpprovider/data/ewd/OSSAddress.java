/*
 * Object storage location, made of endpoint, bucket and file name, read from capitalized JSON
 * keys.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import com.google.gson.annotations.SerializedName;

public class OSSAddress {

    @SerializedName("Endpoint")
    public String endpoint;
    @SerializedName("Bucket")
    public String bucket;
    @SerializedName("FileName")
    public String fileName;

    /**
     * Builds an address directly. The no-argument constructor serves Gson.
     */
    public OSSAddress(String endpoint, String bucket, String fileName) {
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.fileName = fileName;
    }

    public OSSAddress() {
    }
}
