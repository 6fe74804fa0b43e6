package unnamed;

/** Stand-in for the ad service's event listener. */
public interface AdEventListener {
	void onClosed();

	void onFailed(int errorCode);

	void onLoaded();
}
