/*
 * Plain stand-in of the Lynx renderer: a named group that views built together join. It holds the
 * name only; the renderer's shared script environment is not rebuilt.
 */
package com.lynx.tasm;

public class LynxGroup {

    private final String name;

    private LynxGroup(String name) {
        this.name = name;
    }

    public static LynxGroup Create(String name, String[] scripts, boolean first, boolean second) {
        return new LynxGroup(name);
    }

    @Override
    public String toString() {
        return "LynxGroup(" + name + ")";
    }
}
