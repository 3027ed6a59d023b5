// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves.
// Shows the text of the current cues, one per line.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;

import java.util.List;

public final class SubtitleView extends TextView implements TextOutput {
    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the system caption style: the platform's default text look is kept. */
    public void setUserDefaultStyle() {
    }

    /** Follows the system caption size: the platform's default text size is kept. */
    public void setUserDefaultTextSize() {
    }

    public void setCues(List<Cue> cues) {
        StringBuilder text = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(cue.text);
            }
        }
        setText(text);
    }

    @Override
    public void onCues(List<Cue> cues) {
        setCues(cues);
    }
}
