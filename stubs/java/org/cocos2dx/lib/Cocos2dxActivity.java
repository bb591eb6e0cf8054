/*
 * Plain stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt). onCreate shows the
 * view onCreateView() returns; no renderer runs. runOnGLThread posts the Runnable to the main looper,
 * where the engine would queue it to its GL thread, so a test that idles the main looper sees it run.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
