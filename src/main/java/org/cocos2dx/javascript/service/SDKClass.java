/*
 * Declares, with no bodies, the hooks a service such as UMeng gets from its host: AppActivity
 * calls init with itself from onCreate, and the remaining methods take the names and arguments of
 * Activity's lifecycle and result callbacks.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The base of the game's services, such as UMeng: the host hands each the activity and its
 * lifecycle through these methods.
 */
public abstract class SDKClass
{
    public abstract void init(Context context);

    /**
     * For UMeng this returns the context given to init, which is what the start test checks on
     * UMeng.Instance.
     */
    public abstract Context getContext();

    public abstract void setGLSurfaceView(GLSurfaceView glSurfaceView);

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onBackPressed();

    public abstract void onNewIntent(Intent intent);

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onConfigurationChanged(Configuration config);
}
