/*
 * One shared constant, read wherever the saved-picture folder is located.
 */
package unnamed;

public final class AppConstants {
	/** The folder under the external storage root that saved pictures go to. */
	public static final String folderName = "DoubleExposure";
}
