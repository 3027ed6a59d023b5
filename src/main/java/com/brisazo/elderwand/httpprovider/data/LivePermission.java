/*
 * Holds two boolean flags, point_AStock and point_HStock.
 */
package com.brisazo.elderwand.httpprovider.data;

public class LivePermission {

    /**
     * point_AStock : 1
     * point_HStock : 1
     */

    public boolean point_AStock;
    public boolean point_HStock;
}
