// Stand-in for DanmakuFlameMaster's danmaku context (com.github.ctiao:DanmakuFlameMaster, not
// served): holds the factory the danmaku view makes its items with.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
