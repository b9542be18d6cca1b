package com.garvovio.ecatalog2012;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvovio.ecatalog2012.book00300.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ECatalogActivityTest {

    @Test
    public void startsAsTheLauncherDoesOnPage001() {
        Intent launchIntent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ECatalogActivity activity = Robolectric.buildActivity(ECatalogActivity.class, launchIntent).setup().get();

        EBookLayout book = activity.findViewById(R.id.main_e_book_layout);
        assertEquals(2, book.getChildCount());
        ImageView page = book.getChildAt(0).findViewById(R.id.page_image_background);
        assertEquals(R.drawable.page_001, shadowOf(page.getDrawable()).getCreatedFromResId());
        assertEquals(0, book.getScrollX());
    }
}
