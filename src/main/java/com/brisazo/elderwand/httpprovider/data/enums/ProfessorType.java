/*
 * Two staff roles, mapped by Gson from Chinese labels.
 */
package com.brisazo.elderwand.httpprovider.data.enums;

import com.google.gson.annotations.SerializedName;

public enum ProfessorType {
    @SerializedName("老师")
    PROFESSOR,
    @SerializedName("助手")
    ASSISTANT
}
