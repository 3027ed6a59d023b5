/*
 * Holds a single count that Gson reads from the JSON key "data".
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class ExamineCount {
    /**
     *  实战跟进数量
     */
    @SerializedName("data")
    public int count;
}
