/*
 * Course banner with id, value, type, cover image, timestamps and an order number.
 */
package com.brisazo.elderwand.httpprovider.data;

public class CourseBanner {
    public int id;
    public int value;
    public String type;
    public String cover;
    public String createdAt;
    public String updatedAt;
    public int order;
}
