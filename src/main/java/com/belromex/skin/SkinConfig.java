/*
 * Holds the name of a skin; the constructor keeps only the name, and defaultConfig builds an
 * instance whose fields are empty strings and zeros.
 */
package com.belromex.skin;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SkinConfig {
    public String skinName;

    public SkinConfig(String skinName, String skinUrl, long serverVersion, String changeLog, long publishTime) {
        this.skinName = skinName;
    }

    public static SkinConfig defaultConfig(){
        return new SkinConfig("", "",0,"",0);
    }

}
