/*
 * One selectable feedback option; copy keeps the name but starts unselected, since isSelected is
 * not carried over.
 */
package com.brisazo.roboadvisor.data;

public class FeedbackData  {
    public String name;
    public boolean isSelected;

    public FeedbackData(String name) {
        this.name = name;
    }

    public FeedbackData copy() {
        return new FeedbackData(this.name);
    }
}
