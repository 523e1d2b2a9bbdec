/*
 * Builds a TitleBarView in code on a bare Activity and checks it only through its public setters.
 * The bar's children are found by id 1 for the left button, id 2 for the right button and tag 0
 * for the title, so the test pins those values down.
 */
package com.cyronex.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyronex.android.HttpClientTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

// TitleBarView as a screen uses it: texts, modes and clicks.
@RunWith(HttpClientTestRunner.class)
public class TitleBarViewTest {

    @Test
    public void showsTextsModesAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBarView bar = new TitleBarView(activity);
        activity.setContentView(bar);
        TextView left = bar.findViewById(1);
        TextView right = bar.findViewById(2);
        bar.setTitle("Cart");
        bar.setLeftButtonText("Back");
        bar.setRightButtonText("Edit");
        assertEquals("Cart", ((TextView) bar.findViewWithTag(0)).getText().toString());
        assertEquals("Back", left.getText().toString());
        assertEquals("Edit", right.getText().toString());
        // Index 0 of the compound drawables is the left side, so the left button must show an icon
        // beside its text.
        assertNotNull(left.getCompoundDrawables()[0]);

        // Each row holds a mode, then the expected left visibility, then the expected right
        // visibility. Hidden buttons are INVISIBLE, not GONE, so they still take up their space.
        int[][] modes = {{TitleBarView.MODE_LEFT, View.VISIBLE, View.INVISIBLE},
                {TitleBarView.MODE_RIGHT, View.INVISIBLE, View.VISIBLE},
                {TitleBarView.MODE_NONE, View.INVISIBLE, View.INVISIBLE},
                {TitleBarView.MODE_BOTH, View.VISIBLE, View.VISIBLE}};
        for (int[] mode : modes) {
            bar.setMode(mode[0]);
            assertEquals("mode " + mode[0], mode[1], left.getVisibility());
            assertEquals("mode " + mode[0], mode[2], right.getVisibility());
        }

        final List<Integer> clicked = new ArrayList<>();
        // The listener receives the clicked button's id; clicking left and then right gives [1,
        // 2].
        bar.setOnItemClickListener(clicked::add);
        left.performClick();
        right.performClick();
        assertEquals("[1, 2]", clicked.toString());
    }
}
