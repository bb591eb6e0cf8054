package com.bykv.vk.openvk.downloadnew.core;

/** The caller's listener for the install dialog shown on exit. */
public interface ExitInstallListener {
}
