/*
 * Callback for scroll changes, given the view, new offsets and previous offsets.
 */
package uistore.fieldsystem.wintergarden;

import android.widget.ScrollView;

public interface ScrollViewListener {
	void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
}
