/*
 * Holds a single integer score read from a response.
 */
package com.brisazo.elderwand.httpprovider.data;

public class Score {
    public int score;
}
