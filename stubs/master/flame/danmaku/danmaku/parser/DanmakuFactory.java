// Stand-in for DanmakuFlameMaster's danmaku factory (com.github.ctiao:DanmakuFlameMaster, not
// served): makes the items of the type asked for.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
