/*
 * Gson target whose rid is filled from the JSON key id, alongside title, video fields and a nested
 * Professor.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class ProgrammeBaseInfo {

    @SerializedName("id")
    public int rid;
    public String title;
    public String name;
    public String video;
    public String videoCover;
    public Professor professor;

}
