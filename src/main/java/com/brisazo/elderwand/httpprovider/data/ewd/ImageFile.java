/*
 * Describes an image file by id, name, url, path, size and pixel dimensions.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

public class ImageFile {

    public String id;
    public String fileName;
    public String url;
    public String path;
    public long fileSize;
    public int width;
    public int height;
}
