/*
 * Wraps the single hasGood flag of a course response.
 */
package com.brisazo.elderwand.httpprovider.data;

public class CourseHasGood {
    public boolean hasGood;
}
