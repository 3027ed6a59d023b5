/*
 * Upload target made of endpoint, bucket and file name, using lowercase JSON keys.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

public class UploadAddress {
    public String endpoint;
    public String bucket;
    public String fileName;
}
