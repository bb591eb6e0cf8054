package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Hands the activity's lifecycle on to the game's SDK plug-ins. The game ships none, so it only
 * keeps the context and the GL view it is given; the lifecycle calls have nothing to reach.
 */
public class SDKWrapper {
    private static SDKWrapper mInstance;

    private Context mContext;
    private GLSurfaceView mGLSurfaceView;

    public static SDKWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new SDKWrapper();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        mGLSurfaceView = view;
        mContext = context;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
