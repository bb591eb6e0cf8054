/*
 * Checks that getLynxGroup creates a single group even when two threads ask at once, and that
 * installPlugin sets the flag that isPluginInstalled reports.
 */
package com.bykv.vk.openvk.core.lynx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lynx.tasm.LynxGroup;

import org.junit.Test;

public class LynxPluginTest {

    @Test
    public void groupIsMadeOnceAndInstallSetsTheFlag() throws Exception {
        // Clearing the static group first makes both threads compete to create it.
        LynxPlugin.lynxGroup = null;
        LynxGroup[] groups = new LynxGroup[2];
        Thread other = new Thread(() -> groups[0] = LynxPlugin.getLynxGroup());
        other.start();
        groups[1] = LynxPlugin.getLynxGroup();
        other.join();
        assertSame(groups[0], groups[1]);
        assertSame(groups[1], LynxPlugin.getLynxGroup());

        assertFalse(LynxPlugin.isPluginInstalled());
        LynxPlugin.installPlugin();
        assertTrue(LynxPlugin.isPluginInstalled());
    }
}
