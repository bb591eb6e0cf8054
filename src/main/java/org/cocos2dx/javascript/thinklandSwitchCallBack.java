package org.cocos2dx.javascript;

/**
 * Called on the main thread once a switch fetch has ended, whether it succeeded or not.
 */
public interface thinklandSwitchCallBack {
    void result();
}
