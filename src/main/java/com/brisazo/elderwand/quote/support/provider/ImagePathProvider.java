package com.brisazo.elderwand.quote.support.provider;

import androidx.core.content.FileProvider;

public class ImagePathProvider extends FileProvider {
}
