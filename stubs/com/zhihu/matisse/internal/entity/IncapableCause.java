// Stand-in for Matisse's refusal reason (com.zhihu.android:matisse, not served).
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final String title;
    public final String message;

    public IncapableCause(String message) {
        this(null, message);
    }

    public IncapableCause(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
