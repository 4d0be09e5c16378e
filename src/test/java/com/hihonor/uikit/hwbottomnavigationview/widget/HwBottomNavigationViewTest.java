package com.hihonor.uikit.hwbottomnavigationview.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwBottomNavigationViewTest {
    @Test
    public void tappingATabReportsTheTabLeftAndTheTabSelected() {
        HwBottomNavigationView tabs = new HwBottomNavigationView(RuntimeEnvironment.getApplication());
        tabs.addMenu("Tips", null);
        tabs.addMenu("Featured", null);
        tabs.setItemChecked(0);
        List<String> events = new ArrayList<>();
        tabs.setBottomNavListener(new HwBottomNavigationView.BottomNavListener() {
            @Override
            public void onBottomNavItemSelected(int index) {
                events.add("selected " + index);
            }

            @Override
            public void onBottomNavItemUnselected(int index) {
                events.add("unselected " + index);
            }

            @Override
            public void onBottomNavItemReselected(int index) {
                events.add("reselected " + index);
            }
        });

        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performClick();

        assertEquals(List.of("unselected 0", "selected 1", "reselected 1"), events);
        assertEquals(1, tabs.getSelectedIndex());
    }
}
