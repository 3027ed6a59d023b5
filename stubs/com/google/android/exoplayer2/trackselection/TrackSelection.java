// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

public interface TrackSelection {
    int length();

    Format getFormat(int index);
}
