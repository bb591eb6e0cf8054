/*
 * Plain stand-in of the Lynx renderer: where the renderer would hand an element's custom event to
 * the page's script, this one logs it and hands it to the listeners added here.
 */
package com.lynx.tasm;

import android.util.Log;

import com.lynx.tasm.event.LynxDetailEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventEmitter {

    private final List<Consumer<LynxDetailEvent>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Consumer<LynxDetailEvent> listener) {
        listeners.add(listener);
    }

    public void sendCustomEvent(LynxDetailEvent event) {
        Log.i("EventEmitter", "custom event " + event);
        for (Consumer<LynxDetailEvent> listener : listeners) {
            listener.accept(event);
        }
    }
}
