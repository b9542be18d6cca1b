/*
 * Shows a book in an EBookLayout and manages a popup menu that is inflated on demand into
 * main_popup_menu_parent. onCreate picks the start page from an optional page-label extra. A tap
 * near the top or bottom edge of the tapped view opens the menu. The menu holds a share button and
 * a row of table-of-contents thumbnails. A thumbnail either jumps to a page in this book or
 * launches another book's package through AppLauncher; if that launch fails, a dialog offers its
 * market page. The menu counts as open only while the popup_menu view exists, and closing it saves
 * the thumbnail row's scroll position so that reopening restores it.
 */
package com.garvovio.ecatalog2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvovio.ecatalog2012.book00300.R;

public class ECatalogActivity extends Activity {

	/**
	 * Treated as dp and converted to pixels; used as the left margin of every thumbnail after the
	 * first.
	 */
	private static final int TABLE_OF_CONTENT_BUTTON_MARGIN = 80;

	/**
	 * Compared directly against the tap's y coordinate, with no unit conversion.
	 */
	private static final int POPUP_MENU_DETECTION_AREA_HEIGHT = 80;

	/**
	 * Key passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_LAUNCH_ANOTHER_BOOK_PROMPT_MARKET = 30001;

	private AppLauncher m_AppLauncher;
	/**
	 * Stays null until the menu has been closed once; after that it holds the last saved scroll
	 * offset.
	 */
	private Integer m_TableOfContentScrollX;
	/**
	 * Set just before showDialog and read only when OK is clicked, so the dialog uses the latest
	 * package even if it was built earlier.
	 */
	private String m_DialogLaunchAnotherBookPromptMarketPackageName;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		if (m_AppLauncher == null) {
			m_AppLauncher = new AppLauncher(this);
		}

		EBookLayout.SingleTapListener eBookLayoutSingleTapListener = new EBookLayout.SingleTapListener() {
			@Override
			public boolean OnSingleTap(View childView, float x, float y) {
				// For a view 1000 high, taps at y ≤ 80 or y ≥ 920 open the menu, and taps in
				// between do nothing; the method returns true in every case.
				if ((y <= POPUP_MENU_DETECTION_AREA_HEIGHT)
						|| (y >= (childView.getHeight() - POPUP_MENU_DETECTION_AREA_HEIGHT))) {
					OpenPopupMenu();
				}
				return true;
			}
		};

		// Stays 0 when there is no extra, the label is empty, or the label lookup returns a
		// negative index.
		int foundPageIndex = 0;
		Intent intent = getIntent();
		if (intent != null) {
			String gotoPageLabel = intent
					.getStringExtra("intent.extra.page_label");
			if (gotoPageLabel != null && gotoPageLabel.length() > 0) {
				PageDefinitionInstance pageDefinitionInstance = new PageDefinitionInstance();
				int index = pageDefinitionInstance
						.GetPageIndexByPageLabel(gotoPageLabel);
				if (index >= 0) {
					foundPageIndex = index;
				}
			}
		}

		EBookLayout eBookLayout = findViewById(R.id.main_e_book_layout);
		eBookLayout.Init(new PageManager(this, m_AppLauncher),
				eBookLayoutSingleTapListener, true, false,
				foundPageIndex);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_LAUNCH_ANOTHER_BOOK_PROMPT_MARKET:
			dialog = new AlertDialog.Builder(this).setMessage(
					getString(R.string.launch_another_book_prompt_market))
					.setCancelable(true)
					.setPositiveButton(R.string.button_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// LaunchParams("", "") means a failed market launch gives no
									// toast.
									m_AppLauncher.LaunchAppForAndroidMarket(
											m_AppLauncher.new LaunchParams("",
													""),
											m_DialogLaunchAnotherBookPromptMarketPackageName);
								}
							}).setNegativeButton(R.string.button_cancel, null)
					.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public void onBackPressed() {
		// Back closes an open menu first. Otherwise EBookLayout may handle it, and only a false
		// return from it allows the default back behaviour.
		if (IsPopupMenuOpen()) {
			ClosePopupMenu();
		} else {
			EBookLayout eBookLayout = findViewById(R.id.main_e_book_layout);
			if (!eBookLayout.OnBackPressed()) {
				super.onBackPressed();
			}
		}
	}

	public void onButtonOpenPopupMenu(View v) {
		OpenPopupMenu();
	}

	public void onButtonClosePopupMenu(View v) {
		ClosePopupMenu();
	}

	public void onButtonDoNothing(View v) {
	}

	public void onButtonShare(View v) {
		// No recipients are passed, so the send intent carries only the subject and body.
		ClosePopupMenu();
		m_AppLauncher.LaunchAppForSendText(m_AppLauncher.new LaunchParams(
				R.string.launch_send_text_title,
				R.string.launch_send_text_error), null,
				getString(R.string.launch_send_text_subject),
				getString(R.string.launch_send_text_body));
	}

	private void ConstructTableOfContent() {
		ViewGroup tableOfContentView = findViewById(R.id.popup_menu_table_of_content);
		// The thumbnails need a LinearLayout to receive the LinearLayout.LayoutParams set below.
		if (!(tableOfContentView instanceof LinearLayout)) {
			throw new IllegalStateException(
					"Table of content view not LinearLayout?");
		}

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Example: 80 dp at a density of 2.0 gives a margin of 160 px.
		int buttonThumbnailMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, TABLE_OF_CONTENT_BUTTON_MARGIN,
				displayMetrics);
		boolean isFirstButtonThumbnailAdded = false;

		TableOfContentDefinitionInstance tableOfContentDefinition = new TableOfContentDefinitionInstance();
		for (int i = 0; i < tableOfContentDefinition.m_ThumbnailArray.length; i++) {
			final TableOfContentDefinition.ThumbnailInfo thumbnailInfo = tableOfContentDefinition.m_ThumbnailArray[i];
			// Null entries are skipped, so the first non-null entry gets a zero margin even when
			// its index is above 0.
			if (thumbnailInfo != null) {
				Button buttonThumbnail = new Button(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (!isFirstButtonThumbnailAdded) {
					layoutParams.setMargins(0, 0, 0, 0);
					isFirstButtonThumbnailAdded = true;
				} else {
					layoutParams.setMargins(buttonThumbnailMargin, 0, 0, 0);
				}
				buttonThumbnail.setLayoutParams(layoutParams);
				buttonThumbnail
						.setBackgroundResource(thumbnailInfo.m_ImageResourceID);
				tableOfContentView.addView(buttonThumbnail);

				final TableOfContentDefinition.GotoInfo gotoInfo = thumbnailInfo.m_GotoInfo;
				buttonThumbnail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClosePopupMenu();
						// Another package is launched only if the name is non-empty and differs
						// from this app's own package; otherwise the label is looked up in this
						// book.
						if ((gotoInfo.m_PackageName != null)
								&& (gotoInfo.m_PackageName.length() > 0)
								&& (!gotoInfo.m_PackageName
										.equals(getPackageName()))) {
							boolean launchAppRet = m_AppLauncher
									.LaunchAppForAnotherBook(m_AppLauncher.new
											LaunchParams("", ""),
											gotoInfo.m_PackageName,
											gotoInfo.m_PageLabel);
							// On success this activity finishes. On failure the package is stored
							// for the dialog's OK handler, and no toast appears because the error
							// string is empty.
							if (launchAppRet) {
								finish();
							} else {
								m_DialogLaunchAnotherBookPromptMarketPackageName = gotoInfo.m_PackageName;
								showDialog(DIALOG_LAUNCH_ANOTHER_BOOK_PROMPT_MARKET);
							}
						} else {
							PageDefinitionInstance pageDefinitionInstance = new PageDefinitionInstance();
							int gotoPageIndex = pageDefinitionInstance
									.GetPageIndexByPageLabel(gotoInfo.m_PageLabel);
							if (gotoPageIndex >= 0) {
								EBookLayout eBookLayout = findViewById(R.id.main_e_book_layout);
								eBookLayout.SetCurrentPage(gotoPageIndex);
							} else {
								Log.e("LOG", getClass().getName()
										+ "] Unknown page label = "
										+ gotoInfo.m_PageLabel);
							}
						}
					}
				});
			}
		}
	}

	private boolean IsPopupMenuOpen() {
		boolean ret = false;
		// Presence of the inflated popup_menu view is the only open/closed state.
		ViewGroup popupMenuParent = findViewById(R.id.main_popup_menu_parent);
		View popupMenuView = popupMenuParent.findViewById(R.id.popup_menu);
		if (popupMenuView != null) {
			ret = true;
		}
		return ret;
	}

	private void OpenPopupMenu() {
		final ViewGroup popupMenuParent = findViewById(R.id.main_popup_menu_parent);

		// Inflating must come first, because ConstructTableOfContent and the scroll lookup find
		// their views inside this layout.
		getLayoutInflater().inflate(R.layout.popup_menu, popupMenuParent);

		// Set the table of content list.
		ConstructTableOfContent();

		// The scroll view applies this offset at its next layout, when the thumbnails have been
		// added.
		if (m_TableOfContentScrollX != null) {
			HorizontalScrollViewWithInitialScroll scrollView = findViewById(R.id.popup_menu_scroll_view);
			scrollView.SetInitialScrollX(m_TableOfContentScrollX, true);
		}
	}

	private void ClosePopupMenu() {
		ViewGroup popupMenuParent = findViewById(R.id.main_popup_menu_parent);
		View popupMenuView = popupMenuParent.findViewById(R.id.popup_menu);
		if (popupMenuView != null) {
			HorizontalScrollViewWithInitialScroll scrollView = findViewById(R.id.popup_menu_scroll_view);
			// The offset is saved before the view is removed, so the next OpenPopupMenu can
			// restore it.
			m_TableOfContentScrollX = scrollView.getScrollX();
			popupMenuParent.removeView(popupMenuView);
		}
	}
}
