// Plain stand-in: the marker annotation that an outside code-protection tool reads; it marks a
// class and does nothing at run time.
package com.bytedance;

public @interface JProtect {
}
