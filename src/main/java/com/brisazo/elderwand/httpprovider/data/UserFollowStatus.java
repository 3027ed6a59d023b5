/*
 * Holds one flag for whether a follow relation exists.
 */
package com.brisazo.elderwand.httpprovider.data;

public class UserFollowStatus {
    public boolean hasFollow;
}
