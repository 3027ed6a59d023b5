// Stand-in for the Tencent SuperPlayer demo's video quality entry (SuperPlayerKit sample source,
// not published).
package com.tencent.liteav.demo.play.view;

public class TCVideoQulity {
    public int index;
    public String name;
    public String title;
    public String url;

    public TCVideoQulity() {
    }

    public TCVideoQulity(int index, String name, String url) {
        this.index = index;
        this.name = name;
        this.url = url;
    }
}
