/*
 * Plain stand-in: a bare type in place of the AndroidX pager (not on Maven Central), so that the
 * renderer code's instanceof checks compile. Nothing creates it.
 */
package androidx.viewpager.widget;

public class ViewPager {
}
