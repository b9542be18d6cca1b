/*
 * Builds Android intents and starts the activities that handle them, all through one Context. Each
 * LaunchAppFor... method makes an intent and passes it to LaunchApp: it can open another installed
 * package with a page-label extra, view a market: URI, view a URL, or send plain text. LaunchApp
 * first checks that some activity resolves the intent. It can wrap the intent in a chooser titled
 * by the LaunchParams title, then starts it. On a null intent, no match or an exception it shows
 * the LaunchParams error string as a long toast, unless that string is empty, and returns false.
 * LaunchParams is an inner class, so callers create it as launcher.new LaunchParams(...).
 */
package com.garvovio.ecatalog2012;

import java.util.List;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class AppLauncher {
	/**
	 * Used for resource strings, the package manager, startActivity and toasts.
	 */
	private final Context m_Context;

	public class LaunchParams {
		private final String m_TitleStr;
		private final String m_ErrorStr;

		/**
		 * A null resource id becomes an empty string, and an empty error string later suppresses
		 * the failure toast.
		 */
		public LaunchParams(Integer titleMessageResourceId,
				Integer errorMessageResourceId) {
			m_TitleStr = (titleMessageResourceId == null) ? ("")
					: (m_Context.getString(titleMessageResourceId));
			m_ErrorStr = (errorMessageResourceId == null) ? ("")
					: (m_Context.getString(errorMessageResourceId));
		}

		public LaunchParams(String titleStr, String errorStr) {
			m_TitleStr = (titleStr == null) ? ("") : (titleStr);
			m_ErrorStr = (errorStr == null) ? ("") : (errorStr);
		}
	}

	public AppLauncher(Context context) {
		m_Context = context;
	}

	public boolean LaunchApp(LaunchParams launchParams, Intent intent,
			boolean isCreateIntentChooser) {
		try {
			if (intent != null) {
				// MATCH_DEFAULT_ONLY restricts the match to activities in the default category,
				// which implicit startActivity calls need.
				List<ResolveInfo> resolveInfoArray = m_Context
						.getPackageManager()
						.queryIntentActivities(intent,
								PackageManager.MATCH_DEFAULT_ONLY);
				// An empty list skips the launch and falls through to the toast and a false
				// return.
				if (resolveInfoArray.size() > 0) {
					Intent launchIntent;
					if (isCreateIntentChooser) {
						launchIntent = Intent.createChooser(intent,
								launchParams.m_TitleStr);
					} else {
						launchIntent = intent;
					}
					m_Context.startActivity(launchIntent);
					return true;
				}
			}
		}
		catch (ActivityNotFoundException e) {
			// Both catches fall through to the same error path as "no activity found".
			Log.e("LOG", "Exception", e);
		} catch (Exception e) {
			Log.e("LOG", "Exception", e);
		}
		// With LaunchParams("", "") a failure is silent and only the false return reports it.
		if (launchParams.m_ErrorStr.length() > 0) {
			Toast.makeText(m_Context, launchParams.m_ErrorStr,
					Toast.LENGTH_LONG).show();
		}
		return false;
	}

	public boolean LaunchAppForAnotherBook(LaunchParams launchParams,
			String otherBookPackageName, String gotoPageLabel) {
		PackageManager packageManager = m_Context.getPackageManager();
		Intent launchIntent = packageManager
				.getLaunchIntentForPackage(otherBookPackageName);
		if (launchIntent != null) {
			// This is the same extra key ECatalogActivity.onCreate reads to choose its starting
			// page.
			launchIntent.putExtra("intent.extra.page_label", gotoPageLabel);
		}
		// A null intent (book not installed) fails in LaunchApp, which shows the error toast.
		return LaunchApp(launchParams, launchIntent, false);
	}

	public boolean LaunchAppForAndroidMarket(LaunchParams launchParams,
			String otherBookPackageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="
				+ otherBookPackageName));
		return LaunchApp(launchParams, intent, true);
	}

	public boolean LaunchAppForViewURL(LaunchParams launchParams, String urlStr) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
		return LaunchApp(launchParams, intent, true);
	}

	public boolean LaunchAppForSendText(LaunchParams launchParams,
			String[] toRecipientsArray, String subjectStr, String bodyStr) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Each extra is added only when it is non-null and non-empty, so absent fields leave the
		// receiving app's defaults.
		if ((toRecipientsArray != null) && (toRecipientsArray.length > 0)) {
			intent.putExtra(Intent.EXTRA_EMAIL, toRecipientsArray);
		}
		if ((subjectStr != null) && (subjectStr.length() > 0)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subjectStr);
		}
		if ((bodyStr != null) && (bodyStr.length() > 0)) {
			intent.putExtra(Intent.EXTRA_TEXT, bodyStr);
		}
		return LaunchApp(launchParams, intent, true);
	}
}
