/*
 * Holds a score together with the hasSign flag from a response.
 */
package com.brisazo.elderwand.httpprovider.data;

public class Sign {
    public int score;
    public boolean hasSign;
}
