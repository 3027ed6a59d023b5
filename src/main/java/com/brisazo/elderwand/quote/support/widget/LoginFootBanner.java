/*
 * A footer banner whose login text forwards taps to a listener supplied by the host.
 * ButterKnife.bind in the constructor attaches the tv_login click to onLoginClick, so the layout
 * must be inflated before it runs.
 */
package com.brisazo.elderwand.quote.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisazo.elderwand.quote.R;

public class LoginFootBanner extends RelativeLayout {

    public interface LoginListener {
        void onLoginRequested();
    }

    public LoginFootBanner(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }



    private LoginListener loginListener;

    public LoginFootBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.foot_login_banner,this,true);
        ButterKnife.bind(this,this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @OnClick(R.id.tv_login)
    public void onLoginClick() {
        // Taps before setLoginClick, or after it is given null, do nothing.
        if(loginListener != null) {
            loginListener.onLoginRequested();
        }
    }

    public void setLoginClick(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

}
