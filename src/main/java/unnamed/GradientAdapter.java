package unnamed;

import com.cyvetix.doubleexposure.Activity.Blendme_Activity;

import java.util.ArrayList;
import java.util.Arrays;

/** The gradient strip: the editor's g_ID masks. */
public class GradientAdapter extends StickerAdapter {
	public GradientAdapter(Blendme_Activity activity) {
		super(activity, new ArrayList<>(Arrays.asList(activity.g_ID)));
	}
}
