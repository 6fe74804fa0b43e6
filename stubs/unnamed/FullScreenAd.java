/*
 * Stand-in for the ad service's full-screen ad. No ad ever loads here: load reports a failure to
 * the listener and isLoaded stays false, so the app takes its no-ad paths.
 */
package unnamed;

import android.content.Context;

public class FullScreenAd {
	private AdEventListener listener;

	public FullScreenAd(Context context) {
	}

	public void setUnitId(String unitId) {
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	public void load(AdLoadRequest request) {
		if (listener != null)
			listener.onFailed(3); // no fill
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
