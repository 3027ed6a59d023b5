package com.brisazo.elderwand.quote.widget;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.tracking.ToastUtils;
import com.brisazo.elderwand.quote.support.widget.LoadingView;
import com.brisazo.vision.ktx.DensityUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belromex.logutil.LogUtil;

public class PictureDialog extends Dialog {

    @BindView(R.id.iv_picture)
    ImageView pictureView;
    @BindView(R.id.iv_close)
    ImageView closeView;
    @BindView(R.id.tv_save)
    TextView saveVew;
    @BindView(R.id.lv_loading)
    LoadingView loadingView;
    /**
     * Starts empty and holds the last string passed to showImage; showImage compares against it to
     * decide whether to clear the old picture.
     */
    private String imageUrl = "";
    private SaveCallback saveCallback;
    private ProgressDialog progressDialog;
    private final Context context;


    public PictureDialog(Context context) {
        // Uses a full-screen light theme; onCreate then removes the title and makes the window
        // background transparent.
        super(context, android.R.style.Theme_Light);
        this.context = context;
    }

    private void hideSaveView() {
        // The null check matters because the view fields are only assigned once onCreate has bound
        // them.
        if (saveVew != null) {
            saveVew.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picture_quote);
        // Fills the @BindView fields through PictureDialog_ViewBinding; the listeners and
        // visibility calls below need it to have run first.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so the user cannot dismiss it with back while a callback save is in
        // progress.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        saveVew.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(this::onCloseClick);
        saveVew.setOnClickListener(this::onSaveClick);
    }

    @SensorsDataInstrumented
    private void onSaveClick(View v) {
        // When a callback is set, the progress dialog is shown before the same instance is passed
        // to it.
        if (saveCallback != null) {
            progressDialog.show();
            saveCallback.save(imageUrl, progressDialog);
        } else if (context != null) {
            // The context must be a FragmentActivity or the cast throws; RxPermissions emits true
            // only if both permissions are granted.
            new RxPermissions((FragmentActivity) context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this::onPermissionResult);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            onSaveSuccess();
        } else {
            ToastUtils.showToast(getContext().getString(R.string.save_failed));
        }
    }

    private void onSaveSuccess() {
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadUrlImage(String imageUrl) {

        // Target size is the screen width by that width divided by 1.67, truncated, e.g. 1080
        // gives (1080.1 / 1.67) = 646.
        Glide.with(getContext()).asDrawable()
            .load(imageUrl)
            .apply(new RequestOptions()
                .override(DensityUtils.getScreenWidth(getContext()), (int) ((DensityUtils.getScreenWidth(getContext()) + 0.1f) / 1.67))
                .error(R.mipmap.bg_placeholder)
                .fitCenter())
            .into(new ImageViewTarget<Drawable>(pictureView) {
                @Override
                protected void setResource(Drawable resource) {
                    LogUtil.log("PictureDialog", "--setResource");
                    view.setImageDrawable(resource);
                    hideLoading();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // super applies the error placeholder; hiding the spinner here keeps it from
                    // spinning after a failed load.
                    super.onLoadFailed(errorDrawable);
                    hideLoading();
                }

                private void hideLoading() {
                    LogUtil.log("PictureDialog", "--onComplete");
                    loadingView.setVisibility(View.GONE);
                }
            });
    }

    private void loadResourceImage(int drawable) {

        // Same sizing and completion handling as the URL path, but the source is a resource id and
        // the error placeholder differs.
        Glide.with(getContext()).asDrawable().load(drawable).apply(new RequestOptions()
            .override(DensityUtils.getScreenWidth(getContext()), (int) ((DensityUtils.getScreenWidth(getContext()) + 0.1f) / 1.67))
            .error(R.mipmap.placeholder_subject_detail)
            .fitCenter())
            .into(new ImageViewTarget<Drawable>(pictureView) {
                @Override
                protected void setResource(Drawable resource) {
                    LogUtil.log("PictureDialog", "--setResource");
                    view.setImageDrawable(resource);
                    hideLoading();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    hideLoading();
                }

                private void hideLoading() {
                    LogUtil.log("PictureDialog", "--onComplete");
                    loadingView.setVisibility(View.GONE);
                }
            });

    }

    public void showImage(String imageUrl) {
        show();
        // The old picture is cleared only when the string changes, so reopening the same image
        // keeps it visible while it reloads.
        if (this.imageUrl == null || !this.imageUrl.equals(imageUrl)) {
            pictureView.setImageBitmap(null);
        }
        loadingView.setVisibility(View.VISIBLE);
        this.imageUrl = imageUrl;
        if (imageUrl.contains("mipmap://") || imageUrl.contains("drawable://")) {
            String resIdStr;
            if (imageUrl.contains("mipmap://")) {
                int startIndex = imageUrl.indexOf("mipmap://") + 9;
                resIdStr = imageUrl.substring(startIndex);
            } else {
                int startIndex = imageUrl.indexOf("drawable://") + 11;
                resIdStr = imageUrl.substring(startIndex);
            }
            LogUtil.log("PictureDialog", "--imageUrl:" + imageUrl);
            // Resource images hide the save button; URL images set it visible again.
            hideSaveView();
            // A non-numeric suffix makes Integer.parseInt throw NumberFormatException.
            loadResourceImage(Integer.parseInt(resIdStr));
        } else {
            LogUtil.log("PictureDialog", "--imageUrl:" + imageUrl);
            saveVew.setVisibility(View.VISIBLE);
            // Only spaces are percent-encoded before loading; other characters pass through
            // unchanged.
            loadUrlImage(imageUrl.replaceAll(" ", "%20"));
        }


    }

    /**
     * Receives the current image string and the progress dialog, which is already showing when
     * save is called.
     */
    public interface SaveCallback {
        void save(String imageUrl, ProgressDialog progressDialog);
    }
}
