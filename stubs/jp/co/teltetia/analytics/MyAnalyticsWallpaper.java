// Stand-in for the analytics service (jp.co.teltetia.analytics) of a wallpaper engine: it only logs.
package jp.co.teltetia.analytics;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

public class MyAnalyticsWallpaper implements MyAnalytics {
	private static final String TAG = "MyAnalytics";
	private final String name;

	public MyAnalyticsWallpaper(Context context, WallpaperService.Engine engine) {
		name = context.getPackageName();
	}

	@Override
	public void startAnalytics() {
		Log.i(TAG, "start " + name);
	}

	@Override
	public void checkEvent() {
		Log.i(TAG, "event " + name);
	}

	@Override
	public void stopAnalytics() {
		Log.i(TAG, "stop " + name);
	}
}
