/*
 * Describes one paster by id, name, icon, path and url, with an animation config; its type
 * defaults to STATIC and its local state to UnExist.
 */
package com.brisazo.videorecordsdk.core.data;

import com.brisazo.videorecordsdk.core.data.enums.PasterLocalState;
import com.brisazo.videorecordsdk.core.data.enums.PasterType;

public class Paster {
    public int id;
    public String name;
    public String icon;
    public String path;
    public String url;
    public AnimatePasterConfig pasterConfig;
    public PasterType type = PasterType.STATIC;
    public PasterLocalState state = PasterLocalState.UnExist;
}
