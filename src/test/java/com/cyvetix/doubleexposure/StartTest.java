/*
 * Covers the start of the app. A picked photo opens the editor showing it through the first
 * gradient mask. A cancelled pick closes the launcher without opening anything, and the editor's
 * back button closes the editor.
 */
package com.cyvetix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.cyvetix.doubleexposure.Activity.Blendme_Activity;
import com.cyvetix.doubleexposure.Activity.CropActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void launcherOpensEditorOnPickedPhotoMaskedByFirstGradient() throws Exception {
		int photoColor = Color.rgb(200, 40, 40);
		Blendme_Activity editor = EditorHost.start(EditorHost.photo(dir.getRoot(), photoColor));

		// The masked image is the background of R.id.image, a square as wide as the screen.
		Bitmap masked = ((BitmapDrawable) editor.findViewById(R.id.image).getBackground()).getBitmap();
		int size = editor.screenWidth;
		assertEquals(size, masked.getWidth());
		assertEquals(size, masked.getHeight());
		// gradient_1 is a disc: its centre shows the photo, its corners nothing.
		assertEquals(photoColor, masked.getPixel(size / 2, size / 2));
		// Pixels one in from two opposite corners must be fully transparent.
		assertEquals(0, Color.alpha(masked.getPixel(1, 1)));
		assertEquals(0, Color.alpha(masked.getPixel(size - 2, size - 2)));
	}

	@Test
	public void cancelledPickClosesLauncher() {
		CropActivity launcher = Robolectric.buildActivity(CropActivity.class).setup().get();
		EditorHost.answerPick(launcher, null);
		// The launcher is finishing and nothing was started, so a cancel never reaches the editor.
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void backButtonClosesEditor() throws Exception {
		Blendme_Activity editor = EditorHost.start(EditorHost.photo(dir.getRoot(), Color.BLUE));
		EditorHost.click(editor, R.id.Iv_back_creation);
		assertTrue(editor.isFinishing());
	}
}
