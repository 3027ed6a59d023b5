/*
 * Binds a ConstraintLayout root to three TextViews looked up by id in the order copy, delete,
 * report. bind returns an instance holding all three. At the first lookup that yields null, it
 * stops and throws NullPointerException carrying that id's resource name.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class PopWindowChatReportLeftBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView copyText;

    @NonNull
    public final TextView deleteChat;

    @NonNull
    public final TextView reportChat;

    private PopWindowChatReportLeftBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull TextView copyText, @NonNull TextView deleteChat,
                                           @NonNull TextView reportChat) {
        this.rootView = rootView;
        this.copyText = copyText;
        this.deleteChat = deleteChat;
        this.reportChat = reportChat;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopWindowChatReportLeftBinding bind(@NonNull View rootView) {
        // The id of the first view not found is kept so it can be reported by name.
        int id;
        // A miss at any of the three steps breaks here with id still set to the failed lookup; for
        // example, if delete_chat is absent, report_chat is never searched and the message names
        // delete_chat.
        missingId: {
            id = R.id.copy_text;
            TextView copyText = rootView.findViewById(id);
            if (copyText == null) {
                break missingId;
            }

            id = R.id.delete_chat;
            TextView deleteChat = rootView.findViewById(id);
            if (deleteChat == null) {
                break missingId;
            }

            id = R.id.report_chat;
            TextView reportChat = rootView.findViewById(id);
            if (reportChat == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a ConstraintLayout throws
            // ClassCastException instead of the missing-view error.
            return new PopWindowChatReportLeftBinding((ConstraintLayout) rootView, copyText,
                    deleteChat, reportChat);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
