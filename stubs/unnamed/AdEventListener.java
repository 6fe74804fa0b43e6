/* Stand-in for the ad service's event listener. */
package unnamed;

public interface AdEventListener {
	void onClosed();

	void onFailed(int errorCode);

	void onLoaded();
}
