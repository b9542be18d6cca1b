/*
 * Drives ECatalogActivity under Robolectric the way a reader would use it. Each test starts the
 * activity from the app's own launch intent, optionally with a page label extra, then feeds
 * synthetic touches, clicks, back keys and menu picks into the EBookLayout. It then checks the
 * current page, the child views the book holds, toasts, dialogs and the intents the activity
 * starts. Each call to start replaces m_Activity and m_Book, so the helpers act on the most recent
 * activity. install adds apps that can answer intents to Robolectric's package manager, and
 * AppLauncherTest reuses it together with browserFilter.
 */
package com.garvovio.ecatalog2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garvovio.ecatalog2012.book00300.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The e-catalog's jobs, each used through ECatalogActivity as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public class ECatalogActivityTest {

    /**
     * Package of another book, which both the table-of-content entry at index 1 and the store link
     * point to.
     */
    private static final String OTHER_BOOK = "com.garvovio.ecatalog2012.book00100";

    private ECatalogActivity m_Activity;
    private EBookLayout m_Book;

    /**
     * Sends the intent the launcher would send; when a label is given, the extra picks the opening
     * page. setup runs the activity through to visible, so m_Book is ready to take touches.
     */
    private void start(String pageLabel) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (pageLabel != null) {
            intent.putExtra("intent.extra.page_label", pageLabel);
        }
        m_Activity = Robolectric.buildActivity(ECatalogActivity.class, intent).setup().get();
        m_Book = m_Activity.findViewById(R.id.main_e_book_layout);
    }

    /**
     * The book scrolls in whole-width steps, so scrollX divided by width gives the child shown;
     * with an 800 px width and scrollX 800, child 1 is shown. This is exact only while scrollX is
     * a multiple of the width, which drag waits for.
     */
    private View currentPageView() {
        return m_Book.getChildAt(m_Book.getScrollX() / m_Book.getWidth());
    }

    /**
     * Reads the page index that the book tags on each page view, because child position and page
     * index differ once earlier pages are held.
     */
    private int currentPage() {
        return (Integer) currentPageView().getTag(R.id.view_tag_ebook_layout_page_index);
    }

    /**
     * Gives the resource id the drawable was created from, so it can be compared with R.drawable
     * ids.
     */
    private int drawableOf(ImageView imageView) {
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds one MotionEvent from x,y pairs, one pair per pointer, with pointer ids 0, 1 and so on
     * in order; four floats give two pointers. Advancing the looper 10 ms first gives each event a
     * later timestamp and runs any gesture callbacks due by then.
     */
    private void touch(int action, float... xy) {
        int pointerCount = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointerCount];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointerCount];
        for (int i = 0; i < pointerCount; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        m_Book.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointerCount, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Sends a down, a move to the midpoint, a move to the end and an up, all at y = 200, then lets
     * the scroll settle.
     */
    private void drag(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX, 200);
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200);
        touch(MotionEvent.ACTION_MOVE, toX, 200);
        touch(MotionEvent.ACTION_UP, toX, 200);
        // computeScroll is driven by drawing.
        for (int i = 0; i < 100 && m_Book.getScrollX() % m_Book.getWidth() != 0; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            m_Book.computeScroll();
        }
        // The loop can stop while a scroll is still running, for instance at once when scrollX is
        // 0, so one more 600 ms wait and computeScroll let it finish before the page is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        m_Book.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    /** Spreads two fingers from 100 px apart to 100 * scale px apart, then lifts them. */
    private void pinch(float scale) {
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // The second finger goes down as pointer index 1, which is encoded in the action's
        // pointer-index bits.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        // On page 0 the book holds two pages, so a third child shows the book reacts as soon as
        // two fingers are down.
        assertEquals(3, m_Book.getChildCount());
        // Both fingers move symmetrically about x = 150; for scale 1.5 they end at 75 and 225, 150
        // px apart, which is 1.5 times the starting 100 px.
        touch(MotionEvent.ACTION_MOVE, 150 - 50 * scale, 200, 150 + 50 * scale, 200);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150 - 50 * scale, 200, 150 + 50 * scale, 200);
        touch(MotionEvent.ACTION_UP, 150 - 50 * scale, 200);
        ShadowLooper.idleMainLooper();
    }

    private void tap(float y) {
        touch(MotionEvent.ACTION_DOWN, 150, y);
        touch(MotionEvent.ACTION_UP, 150, y);
        // The tap is confirmed after the double-tap timeout.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /**
     * Finds the single view in the window whose text contains the string, failing with that text
     * as the message if there are none or several, then clicks it and runs posted work.
     */
    private void click(String text) {
        ArrayList<View> found = new ArrayList<View>();
        m_Activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a full back press, a down then an up, so handlers acting on either event see it.
     */
    private void back() {
        m_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The menu counts as open while its view is in the activity's view tree.
     */
    private boolean isMenuOpen() {
        return m_Activity.findViewById(R.id.popup_menu) != null;
    }

    private ViewGroup tableOfContent() {
        return m_Activity.findViewById(R.id.popup_menu_table_of_content);
    }

    /** Installs an app in Robolectric's package manager whose activity takes intents of this filter. */
    static void install(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // An intent passed to startActivity implicitly carries the default category and only
        // matches filters that list it, so every installed filter gets it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Handles ACTION_VIEW on http URLs, which web-link and view-URL launches need in order to
     * resolve.
     */
    static IntentFilter browserFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        return filter;
    }

    /** Returns the intent inside the chooser that was started last, after checking its title. */
    private Intent startedChooser(String title) {
        // getNextStartedActivity removes the intent it returns, so each started chooser can be
        // read only once.
        Intent started = shadowOf(m_Activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals(title, started.getStringExtra(Intent.EXTRA_TITLE));
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startsAsTheLauncherDoesOnPage001() {
        start(null);

        assertEquals(0, currentPage());
        assertEquals(R.drawable.page_001, drawableOf(currentPageView().findViewById(R.id.page_image_background)));
        // On the first page the book holds only that page and the next, because there is none
        // before it.
        assertEquals(2, m_Book.getChildCount());
        assertEquals(R.drawable.page_002, drawableOf(m_Book.getChildAt(1).findViewById(R.id.page_image_background)));
        // The book keeps an 800:1067 width-to-height ratio, within 0.01.
        assertEquals(800 / 1067.0, m_Book.getWidth() / (double) m_Book.getHeight(), 0.01);
    }

    @Test
    public void opensAtTheLabelledPageOrElsePage0() {
        // Label page_176 is on page index 55, so labels are not indices; an unknown label falls
        // back to page 0.
        start("page_176");
        assertEquals(55, currentPage());

        start("page_999");
        assertEquals(0, currentPage());
    }

    @Test
    public void swipingLeftTurnsToTheNextPageAndRightOnPage0Stays() {
        start(null);

        drag(250, 50);
        assertEquals(1, currentPage());
        // Away from the first page the book holds the previous, current and next pages.
        assertEquals(3, m_Book.getChildCount());

        // A fresh activity is started so the rightward swipe also begins on page 0.
        start(null);
        drag(50, 250);
        assertEquals(0, currentPage());
    }

    @Test
    public void pinchZoomKeepsTheZoomImageOnlyWhenScaledBeyondTheSnapBand() {
        start(null);

        // A 1.5x pinch leaves the zoom image as a third child; it has no page index tag and shows
        // page_001.
        pinch(1.5f);
        assertEquals(3, m_Book.getChildCount());
        ImageView zoom = (ImageView) m_Book.getChildAt(2);
        assertNull(zoom.getTag(R.id.view_tag_ebook_layout_page_index));
        assertEquals(R.drawable.page_001, drawableOf(zoom));

        start(null);
        // A 1.05x pinch is close enough to 1 that the zoom image is removed and only the two page
        // views remain.
        pinch(1.05f);
        assertEquals(2, m_Book.getChildCount());
    }

    @Test
    public void aTapNearTheTopOrBottomEdgeOpensTheMenu() {
        start(null);

        // A tap at half height leaves the menu shut, while one 40 px from the top opens it with
        // eight table-of-content entries.
        tap(m_Book.getHeight() / 2);
        assertFalse(isMenuOpen());

        tap(40);
        assertTrue(isMenuOpen());
        assertEquals(8, tableOfContent().getChildCount());

        // The menu is closed first, so the tap 40 px above the bottom edge has to open it anew.
        click("Close");
        tap(m_Book.getHeight() - 40);
        assertTrue(isMenuOpen());
    }

    @Test
    public void tableOfContentJumpsWithinThisBook() {
        start(null);

        click("Menu");
        // Entries are picked by position: index 3 leads to page 2 and closes the menu, and index 7
        // leads to page 55.
        tableOfContent().getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(isMenuOpen());
        assertEquals(2, currentPage());

        click("Menu");
        tableOfContent().getChildAt(7).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(55, currentPage());
    }

    @Test
    public void tableOfContentOpensAnotherBookWhenInstalled() {
        // A launcher-type filter makes the other book's package resolve as an installed app.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install(OTHER_BOOK, launcher);
        start(null);

        click("Menu");
        tableOfContent().getChildAt(1).performClick();

        // Picking entry 1 starts that book with label page_007 and finishes this activity.
        Intent started = shadowOf(m_Activity).getNextStartedActivity();
        assertEquals(OTHER_BOOK, started.getComponent().getPackageName());
        assertEquals("page_007", started.getStringExtra("intent.extra.page_label"));
        assertTrue(m_Activity.isFinishing());
    }

    @Test
    public void tableOfContentOffersTheStoreWhenTheOtherBookIsMissing() throws Exception {
        start(null);

        click("Menu");
        tableOfContent().getChildAt(1).performClick();
        // With the other book absent, the same entry shows a dialog and the activity keeps
        // running.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(m_Activity.isFinishing());

        // The negative button dismisses the dialog without starting anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(m_Activity).getNextStartedActivity());

        // Once an app takes market URLs, the positive button starts a chooser with an empty title
        // that wraps a view of the store details URL for the other book's package.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        install("com.example.store", market);
        click("Menu");
        tableOfContent().getChildAt(1).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + OTHER_BOOK, startedChooser("").getDataString());
    }

    @Test
    public void shareSendsTheSubjectAndBodyOrShowsTheError() throws Exception {
        start(null);

        click("Menu");
        // With no app for text/plain sends, Share still closes the menu, starts nothing and shows
        // the launch_send_text_error toast.
        click("Share");
        assertFalse(isMenuOpen());
        assertNull(shadowOf(m_Activity).getNextStartedActivity());
        assertEquals(m_Activity.getString(R.string.launch_send_text_error), ShadowToast.getTextOfLatestToast());

        // Once such an app is installed, Share opens a chooser titled launch_send_text_title that
        // wraps an ACTION_SEND carrying the subject and body strings.
        install("com.example.mail", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        click("Menu");
        click("Share");
        Intent send = startedChooser(m_Activity.getString(R.string.launch_send_text_title));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(m_Activity.getString(R.string.launch_send_text_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(m_Activity.getString(R.string.launch_send_text_body), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Reads the web-link buttons attached to the current page view as a tag; the cast is unchecked
     * because tags are plain Objects.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Button> webLinkButtons() {
        return (ArrayList<Button>) currentPageView().getTag(R.id.view_tag_page_manager_button_web_link_array);
    }

    @Test
    public void webLinkButtonsOpenTheirURLsOrShowTheError() {
        String videoUrl = "http://www.youtube.com/user/samplechannel";
        start("page_039");

        // The first link on page_039 points to videoUrl; with no browser installed it starts
        // nothing and shows launch_url_error formatted with that URL.
        webLinkButtons().get(0).performClick();
        assertNull(shadowOf(m_Activity).getNextStartedActivity());
        assertEquals(m_Activity.getString(R.string.launch_url_error, videoUrl), ShadowToast.getTextOfLatestToast());

        install("com.example.browser", browserFilter());
        webLinkButtons().get(0).performClick();
        assertEquals(videoUrl, startedChooser(m_Activity.getString(R.string.launch_url_title, videoUrl)).getDataString());

        // Page_176 has five links, and each one, clicked in order, starts a chooser titled with
        // its own URL.
        start("page_176");
        ArrayList<Button> buttons = webLinkButtons();
        assertEquals(5, buttons.size());
        // m_PageArray is indexed by page index, so entry 55 describes the page opened by label
        // page_176.
        PageDefinition.PageInfo page176 = new PageDefinitionInstance().m_PageArray[55];
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).performClick();
            String url = page176.m_WebLinkArray.get(i).m_WebLinkURL;
            assertEquals(url, startedChooser(m_Activity.getString(R.string.launch_url_title, url)).getDataString());
        }
    }

    /**
     * Jumps straight from page 0 to page 28 without a swipe and clicks its photo button, returning
     * the page view that now holds the album.
     */
    private View openPhotoAlbumOnPage28() {
        start(null);
        m_Book.SetCurrentPage(28);
        View page = currentPageView();
        page.findViewById(R.id.page_button_photo).performClick();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void photoButtonOpensALoopingAlbumCentredOnThePageAndCloseRemovesIt() {
        View page = openPhotoAlbumOnPage28();

        EBookLayout album = page.findViewById(R.id.page_photo_album);
        // The album is a looping book of three photos: its children are the last, the first and
        // the second, so page_065_p1 is the one in the middle.
        assertEquals(3, album.getChildCount());
        assertEquals(R.drawable.page_065_p3, drawableOf((ImageView) album.getChildAt(0)));
        assertEquals(R.drawable.page_065_p1, drawableOf((ImageView) album.getChildAt(1)));
        assertEquals(R.drawable.page_065_p2, drawableOf((ImageView) album.getChildAt(2)));
        // The album is square and centred on the page both ways.
        assertEquals(album.getWidth(), album.getHeight());
        assertEquals((page.getWidth() - album.getWidth()) / 2, album.getLeft());
        assertEquals((page.getHeight() - album.getHeight()) / 2, album.getTop());

        // The close button sits at the album's top-right corner.
        View close = page.findViewById(R.id.page_button_photo_album_close);
        assertEquals(album.getRight(), close.getRight());
        assertEquals(album.getTop(), close.getTop());

        close.performClick();
        // Closing removes the whole album container from the page, not only the album.
        assertNull(page.findViewById(R.id.page_photo_album_container));
    }

    @Test
    public void backClosesTheMenuThenTheAlbumThenTheActivity() {
        View page = openPhotoAlbumOnPage28();
        // With both the menu and the album open, each back press closes one of them, the menu
        // first, and only the third press finishes the activity.
        click("Menu");

        back();
        assertFalse(isMenuOpen());
        assertNotNull(page.findViewById(R.id.page_photo_album_container));
        assertFalse(m_Activity.isFinishing());

        back();
        assertNull(page.findViewById(R.id.page_photo_album_container));
        assertFalse(m_Activity.isFinishing());

        back();
        assertTrue(m_Activity.isFinishing());
    }

    @Test
    public void menuButtonsOpenAndCloseAndTheScrollPositionIsKept() {
        start(null);

        click("Menu");
        assertTrue(isMenuOpen());
        // The menu's scroll view is moved to x = 200 before the menu is closed.
        m_Activity.findViewById(R.id.popup_menu_scroll_view).scrollTo(200, 0);

        click("Close");
        assertFalse(isMenuOpen());

        click("Menu");
        View scrollView = m_Activity.findViewById(R.id.popup_menu_scroll_view);
        // After reopening, the position comes back through scrolling, so computeScroll is pumped
        // every 20 ms, at most 100 times, until it reaches 200.
        for (int i = 0; i < 100 && scrollView.getScrollX() != 200; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            scrollView.computeScroll();
        }
        assertEquals(200, scrollView.getScrollX());
    }

    @Test
    public void setCurrentPageRefusesOutsideTheBookWrapsWhenLoopingAndNotWhileZoomed() {
        start(null);
        // With pages 0 to 55, the activity's book refuses 56 and -1 and stays where it is.
        assertFalse(m_Book.SetCurrentPage(56));
        assertFalse(m_Book.SetCurrentPage(-1));
        assertEquals(0, currentPage());

        // While zoomed after a 1.5x pinch, even a valid page is refused.
        pinch(1.5f);
        assertFalse(m_Book.SetCurrentPage(1));

        // A book set up with the flags false then true and page 0 loops: -1 goes to 55 and 56 to
        // 0, and the current page is child 1 because it has a neighbour on each side.
        EBookLayout looping = new EBookLayout(m_Activity);
        looping.Init(new PageManager(m_Activity, new AppLauncher(m_Activity)), null, false, true, 0);
        assertTrue(looping.SetCurrentPage(-1));
        assertEquals(55, looping.getChildAt(1).getTag(R.id.view_tag_ebook_layout_page_index));
        assertTrue(looping.SetCurrentPage(56));
        assertEquals(0, looping.getChildAt(1).getTag(R.id.view_tag_ebook_layout_page_index));
    }
}
