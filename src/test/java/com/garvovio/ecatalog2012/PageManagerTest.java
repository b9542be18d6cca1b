/*
 * Lays out one page of an EBookLayout at 400x800 and checks where PageManager places the photo
 * button, the photo album with its close button, and web-link buttons. layOut builds a new book on
 * the page asked for, and layOutAgain measures and lays it out. Re-running layOutAgain after a
 * click that adds views is what gives the new views their bounds. Child 1 is the page asked for,
 * both on page 28 and on the last page, 55.
 */
package com.garvovio.ecatalog2012;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;

import com.garvovio.ecatalog2012.book00300.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageManagerTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own activity.
     */
    private final Activity m_Activity = Robolectric.buildActivity(Activity.class).setup().get();

    private EBookLayout m_Book;

    /** Shows the page in an EBookLayout of 400x800 and returns the page view. */
    private View layOut(int pageIndex) {
        m_Book = new EBookLayout(m_Activity);
        m_Book.Init(new PageManager(m_Activity, new AppLauncher(m_Activity)), null, true, false, pageIndex);
        return layOutAgain();
    }

    private View layOutAgain() {
        m_Book.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        m_Book.layout(0, 0, 400, 800);
        return m_Book.getChildAt(1);
    }

    private static void assertBounds(View view, int left, int top, int width, int height) {
        assertEquals(left, view.getLeft());
        assertEquals(top, view.getTop());
        assertEquals(width, view.getWidth());
        assertEquals(height, view.getHeight());
    }

    @Test
    public void placesButtonsAndTheAlbumAtHalfScaleOnA400x800Page() {
        View page = layOut(28);
        // The photo button of page_065 is at iPad(182), iPad(909) = 189, 946 on the page image.
        assertBounds(page.findViewById(R.id.page_button_photo), 94, 473, 40, 50);

        // Clicking the photo button adds the album, so the book is measured and laid out again
        // before its bounds are read.
        page.findViewById(R.id.page_button_photo).performClick();
        layOutAgain();
        // The album is 400x400, as wide as the page and centred vertically at (800 - 400) / 2 =
        // 200; the 30x30 close button sits at its top-right, at x = 400 - 30 = 370.
        assertBounds(page.findViewById(R.id.page_photo_album), 0, 200, 400, 400);
        assertBounds(page.findViewById(R.id.page_button_photo_album_close), 370, 200, 30, 30);

        // Page 55 is shown in a fresh book, and its web-link buttons are read from the tag list in
        // link order.
        @SuppressWarnings("unchecked")
        ArrayList<Button> webLinks = (ArrayList<Button>) layOut(55).getTag(R.id.view_tag_page_manager_button_web_link_array);
        // The first link of page_176 is at iPad(600), iPad(315) = 625, 328 on the page image.
        assertBounds(webLinks.get(0), 312, 164, 40, 40);
    }
}
