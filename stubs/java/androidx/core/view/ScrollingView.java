/*
 * Plain stand-in: a bare type in place of the AndroidX interface (not on Maven Central), so that
 * the renderer code's instanceof checks compile. No view here implements it.
 */
package androidx.core.view;

public interface ScrollingView {
}
