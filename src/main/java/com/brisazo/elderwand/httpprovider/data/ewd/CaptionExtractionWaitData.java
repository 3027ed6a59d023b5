/*
 * Holds a wait time as a float and the id of the audio it applies to.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

public class CaptionExtractionWaitData {

    public float awaitTime;
    public String audioId;
}
