/*
 * Feeds the editor's b_ID drawable ids to the StickerAdapter item view. The ArrayList copy is
 * resizable, unlike the Arrays.asList view it is built from.
 */
package unnamed;

import com.cyvetix.doubleexposure.Activity.Blendme_Activity;

import java.util.ArrayList;
import java.util.Arrays;

/** The background strip: the editor's b_ID backgrounds. */
public class BackgroundAdapter extends StickerAdapter {
	public BackgroundAdapter(Blendme_Activity activity) {
		super(activity, new ArrayList<>(Arrays.asList(activity.b_ID)));
	}
}
