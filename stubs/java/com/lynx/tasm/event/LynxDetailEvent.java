/*
 * Plain stand-in of the Lynx renderer: a named custom event from the element with the given sign,
 * carrying its details in insertion order.
 */
package com.lynx.tasm.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class LynxDetailEvent {

    private final int sign;
    private final String name;
    private final Map<String, Object> details = new LinkedHashMap<>();

    public LynxDetailEvent(int sign, String name) {
        this.sign = sign;
        this.name = name;
    }

    public void addDetail(String key, Object value) {
        details.put(key, value);
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return name + " from element " + sign + " " + details;
    }
}
