// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.metadata.Metadata;

public final class Format {
    public final Metadata metadata;

    public Format(Metadata metadata) {
        this.metadata = metadata;
    }
}
