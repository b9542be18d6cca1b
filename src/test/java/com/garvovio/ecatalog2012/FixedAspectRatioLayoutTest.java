/*
 * Measures a FixedAspectRatioLayout with exact specs and checks that it shrinks one side to keep
 * its width-to-height ratio and gives each child exactly its own size.
 */
package com.garvovio.ecatalog2012;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixedAspectRatioLayoutTest {

    private static void measure(FixedAspectRatioLayout layout, int width, int height) {
        layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private static void assertMeasured(View view, int width, int height) {
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    @Test
    public void keepsTheRatioByShrinkingOneSideAndGivesChildrenItsExactSize() {
        FixedAspectRatioLayout layout = new FixedAspectRatioLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        layout.addView(child);

        // Before SetAspectRatio is called, the given size is kept unchanged.
        measure(layout, 800, 600);
        assertMeasured(layout, 800, 600);
        assertMeasured(child, 800, 600);

        // At a ratio of 0.75, 800x600 keeps the height and shrinks the width to 600 * 0.75 = 450,
        // while 600x1000 keeps the width and shrinks the height to 600 / 0.75 = 800.
        layout.SetAspectRatio(0.75);
        measure(layout, 800, 600);
        assertMeasured(layout, 450, 600);
        assertMeasured(child, 450, 600);

        measure(layout, 600, 1000);
        assertMeasured(layout, 600, 800);
        assertMeasured(child, 600, 800);
    }
}
