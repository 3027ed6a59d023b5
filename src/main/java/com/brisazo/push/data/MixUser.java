/*
 * User profile in the mix queue, with defaults of empty ids, blockedTime "0" and mixStatus NONE
 * that stay in place when the JSON omits those fields.
 */
package com.brisazo.push.data;

public class MixUser {
    public String id = "";

    public String userId = "";

    public String avatar;


    public String blockedTime = "0";

    public String rewardCoin;

    public String roomWatchTime;

    public int vipType;

    public String nickname;

    /**
     * Refers to the nested MixStatus below, which shadows the top-level enum inside this class.
     */
    public MixStatus mixStatus = MixStatus.NONE;

    public MixType mixType;

    public class FansClub {
        public boolean isJoined;
        public int fansClubLevel;
        public String name;
    }

    public FansClub fansClub;

    public StartMixSession startMixSession;

    public enum  MixStatus {
        NONE,
        WAITING,
        SUCCESS,
        ERROR,
        END,
    }
}
