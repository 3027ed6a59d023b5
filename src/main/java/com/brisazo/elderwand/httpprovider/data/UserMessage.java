/*
 * Holds a list of Message rows together with a count value.
 */
package com.brisazo.elderwand.httpprovider.data;

import java.util.ArrayList;

public class UserMessage {
    public ArrayList<Message> rows;
    public int count;
}
