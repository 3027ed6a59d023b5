/*
 * Loading dialog that stays open on outside touches and shows the message text held by
 * MessageDialog in its own layout, copying it into the view on each show.
 */
package com.belromex.appframework.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.belromex.appframework.R;

/**
 * 加载中的对话框
 */
public class LoadingDialog extends MessageDialog {

    private TextView messageView;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.AFLoadingDialog);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Touches outside the window do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af_loading_dialog);
        messageView = findViewById(R.id.tv_message);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so messageView is found before the text is
        // set; a setMessage made after show takes effect on the next show.
        super.show();
        messageView.setText(message);
    }
}
