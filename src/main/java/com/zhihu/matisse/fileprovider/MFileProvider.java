/*
 * Empty FileProvider subclass; all behavior comes from androidx FileProvider.
 */
package com.zhihu.matisse.fileprovider;

import androidx.core.content.FileProvider;

public class MFileProvider extends FileProvider {
}
