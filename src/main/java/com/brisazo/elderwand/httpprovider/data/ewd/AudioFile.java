/*
 * Describes an audio file by id, name, url and path, with duration, size and its Caption list.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import java.util.List;

public class AudioFile {

    public String id;
    public String fileName;
    public String url;
    public String path;
    public long duration;
    public List<Caption> captions;
    public long fileSize;
}
