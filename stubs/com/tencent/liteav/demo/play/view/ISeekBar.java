// Stand-in for the Tencent SuperPlayer demo's seek bar contract (SuperPlayerKit sample source, not
// published): what the controllers read from the bar being dragged.
package com.tencent.liteav.demo.play.view;

public interface ISeekBar {
    int getProgress();

    int getMax();
}
