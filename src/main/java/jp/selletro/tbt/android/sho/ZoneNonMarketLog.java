package jp.selletro.tbt.android.sho;

import android.app.Activity;
import android.util.Log;

/**
 * Non-market build (ver.x.x.nm): no market zone to report to, so construction only logs the
 * version and the activity that started it. No network, no storage.
 */
public class ZoneNonMarketLog {

	public ZoneNonMarketLog(Activity activity) {
		Log.d(getClass().getName(), "non-market " + CmnConst.VERSION_NAME_SHO_ANDRO
				+ " at " + activity.getClass().getSimpleName());
	}
}
