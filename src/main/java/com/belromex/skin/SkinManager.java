/*
 * A process-wide singleton that resolves colors and drawables by resource id. When a skin is
 * active, it looks each id up by entry name in a separate Resources object and package, and
 * otherwise it uses the app's own resources. Call init with an Application first, because every
 * lookup and applySkin read the stored context. applySkin clears the stored theme name, resets the
 * config, switches to default mode and then tells each registered listener.
 */
package com.belromex.skin;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.belromex.skin.listener.SkinChangeListener;
import com.belromex.skin.util.SkinLog;
import com.belromex.skin.util.SkinResources;
import com.belromex.skin.util.SkinThemeStore;

import java.util.ArrayList;
import java.util.List;

public final class SkinManager {

    private Context context;

    private SkinConfig skinConfig;

    /**
     * The package name handed to SkinResources with each lookup.
     */
    private String skinPackage;

    /**
     * When true, every lookup skips skinResources and reads the app's own resources.
     */
    private boolean useDefault = false;

    private Resources skinResources;

    private List<SkinChangeListener> listeners;

    private SkinManager(){
        skinConfig = SkinConfig.defaultConfig();
    }

    /**
     * A lazy holder: the instance is created when getInstance first touches this class, and the
     * JVM's class initialisation makes that creation happen only once.
     */
    private static class SingletonHolder{
        @SuppressLint("StaticFieldLeak")
        static SkinManager instance = new SkinManager();
    }

    /**
     * The skin lookup goes by entry name, so an app id and a skin resource match only when they
     * share a name. A null result from the skin falls back to the app's drawable for the same id.
     * isCached is only passed through to SkinResources.
     */
    private Drawable loadDrawable(int resId, boolean isCached){
        if(skinResources == null || useDefault){
            return context.getResources().getDrawable(resId);
        }
        String resName = context.getResources().getResourceEntryName(resId);
        Drawable drawable = SkinResources.getDrawable(skinResources, resName,skinPackage, isCached);
        if(drawable == null){
            return context.getResources().getDrawable(resId);
        }else {
            return drawable;
        }
    }

    public static SkinManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Null listeners are ignored and duplicates are not added. The list is created on first use,
     * which is why the other listener methods check it for null.
     */
    public void addListener(SkinChangeListener listener){
        if(listener == null){
            return;
        }
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void removeListener(SkinChangeListener listener){
        if(listeners == null){
            return;
        }
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    public int getColor2(int resId){
        if(skinResources == null || useDefault){
            return context.getResources().getColor(resId);
        }
        String resName = context.getResources().getResourceEntryName(resId);
        // The skin's color is fetched by the entry name of the app id.
        int color = SkinResources.getColor(skinResources,resName,skinPackage);
        // A value of 0 counts as not found. A skin color of fully transparent 0x00000000 therefore
        // gives way to the app's color.
        if(color == 0){
            return context.getResources().getColor(resId);
        }else {
            return color;
        }
    }

    public SkinConfig getSkinConfig() {
        return skinConfig;
    }

    public Drawable getDrawable2(int resId){
        return loadDrawable(resId,false);
    }

    public Drawable getCachedDrawable(int resId){
        return loadDrawable(resId,true);
    }

    /**
     * A non-Application context is logged and dropped, leaving any earlier context in place.
     * Before the first accepted call, context stays null. The application context is stored so the
     * singleton does not hold an activity.
     */
    public void init(Context context) {
        if(!(context instanceof Application)){
            SkinLog.log("SkinManager init error ,need a application");
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * After applySkin this is false, because useDefault is then true.
     */
    public boolean isSkinActive() {
        return !useDefault && skinResources != null;
    }

    /**
     * Passes the current skinConfig. The list is iterated directly, so a listener must not add or
     * remove listeners inside onSkinChanged.
     */
    public void notifyListeners() {
        if(listeners == null){
            return;
        }
        for(SkinChangeListener listener : listeners){
            listener.onSkinChanged(skinConfig);
        }
    }

    /**
     * The theme store is cleared and the config reset before the listeners run, so their callbacks
     * see the default state.
     */
    public void applySkin() {
        SkinThemeStore.setCurrentThemeName(context,null);
        skinConfig = SkinConfig.defaultConfig();
        useDefault = true;
        skinResources = context.getResources();
        notifyListeners();
    }

    /**
     * Only stores the path as the default theme name. It does not load or apply anything.
     */
    public void setSkinPath(String path){
        SkinThemeStore.setDefaultThemeName(context,path);
    }

}
