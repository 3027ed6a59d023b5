/*
 * Carries a single hasGood flag from a like-status response.
 */
package com.brisazo.elderwand.httpprovider.data;

public class LikeState {

    public boolean hasGood;

}
