/*
 * Recording template read from JSON, with a time limit, a warning time, camera settings and a list
 * of stocks. Camera turns its integer codes into booleans, where only the value 1 counts as set.
 * Stock holds identifying codes and names for one security.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import com.brisazo.elderwand.httpprovider.data.Prop;

import java.util.List;

public class CameraRecordTemplate {


    /**
     * id : adfwefwefwe
     * name : 标准
     * camera : {"head":-1,"scene":-1,"open":0}
     * limitTime : 110
     * warnTime : 80
     * stocks : [{"code":"300100","ei":"0.30.300100.1","name":"聚光科技","market":"sz","symbol":"300100","exchange":"SZ"},{"code":"300100","name":"123","market":null,"symbol":null,"exchange":null},{"code":"300100","name":"聚光科技1","market":null,"symbol":null,"exchange":null}]
     */

    public String id;
    public String name;
    /**
     * Both limitTime and warnTime arrive as text, for example "110" and "80", so callers must
     * parse them before comparing.
     */
    public String limitTime;
    public String warnTime;
    public String platform;
    public Camera camera;
    public Prop prop;
    public List<Stock> stocks;

    public static class Camera {
        /**
         * head : -1
         * scene : -1
         * open : 0
         */

        public int head;
        public int scene;
        public int open;

        /**
         * Only head == 1 returns true, so both -1 and 0 count as not front.
         */
        public boolean isFront(){ return head == 1; }

        /**
         * scene == 1 is small. Any other value, including the -1 default in samples, is not small.
         */
        public boolean isSmall(){ return scene == 1; }

        public boolean isOpen(){ return open == 1; }

    }

    public static class Stock {
        /**
         * code : 300100
         * ei : 0.30.300100.1
         * name : 聚光科技
         * market : sz
         * symbol : 300100
         * exchange : SZ
         */

        public String code;
        public String ei;
        public String name;
        public String market;
        public String symbol;
        public String exchange;
    }
}
