// Stand-in for Tencent LiteAV's seek-preview sprite (com.tencent.rtmp): holds no images here, as
// nothing is decoded; release() drops it.
package com.tencent.rtmp;

public class TXImageSprite {
    public void release() {
    }
}
