/*
 * Binds a LinearLayout root with a refresh icon and a refresh title. The static bind method needs
 * both views, finding the icon first and then the title, but only the icon is kept as a field. A
 * missing view raises an exception naming it.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class StubBottomTabRefreshBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView refreshIcon;

    private StubBottomTabRefreshBinding(@NonNull LinearLayout rootView, @NonNull ImageView refreshIcon, @NonNull TextView refreshTitle) {
        this.rootView = rootView;
        this.refreshIcon = refreshIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StubBottomTabRefreshBinding bind(@NonNull View rootView) {
        int id;
        // Failure at either lookup falls out of the block with id still set to that view's ID,
        // which the exception message then resolves to a name.
        missingId: {
            id = R.id.iv_tab_refresh;
            ImageView refreshIcon = rootView.findViewById(R.id.iv_tab_refresh);
            if (refreshIcon != null) {
                id = R.id.tv_tab_refresh_title;
                TextView refreshTitle = rootView.findViewById(R.id.tv_tab_refresh_title);
                if (refreshTitle != null) {
                    return new StubBottomTabRefreshBinding((LinearLayout) rootView, refreshIcon, refreshTitle);
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
