// Stand-in for the Tencent SuperPlayer demo's play mode (the SuperPlayerKit sample sources are not
// published as an artifact and are not in the tree): how the player view is shown.
package com.tencent.liteav.demo.play;

public enum PlayMode {
    WINDOW,
    FULLSCREEN,
    PORTRAIT,
    LANDSCAPE
}
