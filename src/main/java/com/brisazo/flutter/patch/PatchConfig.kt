/*
 * Holds patch paths built through Builder, which fills any blank libName or patchDir with
 * defaults.
 */
package com.brisazo.flutter.patch

import android.content.Context

/**
 * The private constructor means only Builder creates instances.
 */
class PatchConfig private constructor() {
    // 补丁文件名
    var libName: String = ""
        private set
    // 补丁解压后存放的路径
    var patchDir: String = ""
        private set

    /**
     * Never set by Builder, so it stays blank and getAppDir uses the default download directory.
     */
    var appDir: String = ""
        private set

    class Builder(private val context: Context) {
        private val config = PatchConfig()

        public fun build(): PatchConfig {
            // 补丁文件的名称，默认是libapp.so，可不填
            if (config.libName.isBlank()) config.libName = "libapp.so"
            // 补丁解压后存放的路径，默认在/data/data/包名/app_flutterPatch目录下
            if (config.patchDir.isBlank()) {
                // getDir creates the directory if needed and returns it.
                config.patchDir = context.getDir("flutterPatch", Context.MODE_PRIVATE).path
            }

            return config
        }
    }
}
