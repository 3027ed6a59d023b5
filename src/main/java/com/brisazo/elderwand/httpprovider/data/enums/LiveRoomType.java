/*
 * Live room kinds, mapped by Gson from Chinese labels. Each constant also stores that same label,
 * which getType returns for display or request use.
 */
package com.brisazo.elderwand.httpprovider.data.enums;

import com.google.gson.annotations.SerializedName;

public enum LiveRoomType {

        @SerializedName("文字")
        TEXT("文字"),
        @SerializedName("视频")
        VIDEO("视频"),
        @SerializedName("策略会")
        TACTICS("策略会");
        private String type;

        LiveRoomType(String type){
            this.type = type;
        }

        public String getType(){
            return type;
        }
}
