// Stand-in for the device maker's hihonor.android.widget.HwSafeInsetsShareable: a scrolling view that
// shares its safe insets (notch and rounded-corner padding) with other views, such as its scrollbar.
package hihonor.android.widget;

import android.view.View;

public interface HwSafeInsetsShareable {
    void addSharedView(View view, int flags);
}
