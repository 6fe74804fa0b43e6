/*
 * Checks the effect strip in the running editor, and the ImageEffects filters on their own, by
 * comparing rendered bitmaps rather than filter objects.
 */
package com.cyvetix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.cyvetix.doubleexposure.Activity.Blendme_Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageEffects;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void effectStripRedrawsBackgroundAndOriginalRestoresIt() throws Exception {
		Blendme_Activity editor = EditorHost.start(EditorHost.photo(dir.getRoot(), Color.GRAY));
		// Opening the effects must hide the background, gradient and sticker strips.
		EditorHost.click(editor, R.id.iv_Effect);
		assertEquals(View.VISIBLE, editor.effectScroll.getVisibility());
		assertEquals(View.GONE, editor.imageGallery.getVisibility());
		assertEquals(View.GONE, editor.gradientGallery.getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.stickergallary).getVisibility());

		// The photo is Color.GRAY, 136 in each channel. Effect 3 draws 256 − 136 = 120, and effect
		// 17 keeps 136 as grey and then doubles it less 128, giving 144, so all three drawings
		// differ.
		Bitmap original = EditorHost.draw(editor.imageBgView);
		EditorHost.click(editor, R.id.ef3);
		Bitmap third = EditorHost.draw(editor.imageBgView);
		EditorHost.click(editor, R.id.ef17);
		Bitmap seventeenth = EditorHost.draw(editor.imageBgView);
		EditorHost.click(editor, R.id.ef_original);
		assertFalse(third.sameAs(original));
		assertFalse(seventeenth.sameAs(third));
		assertFalse(seventeenth.sameAs(original));
		// Original must give back exactly the first drawing, showing that no filter is left
		// behind.
		assertTrue(EditorHost.draw(editor.imageBgView).sameAs(original));
	}

	@Test
	public void noTwoEffectsDrawTheSame() throws Exception {
		Bitmap colours = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 8; x++) {
			// Eight hues 45 degrees apart at full strength, with a second row of the same hues
			// muted and darkened, so each effect has more colours to act on.
			colours.setPixel(x, 0, Color.HSVToColor(new float[] { x * 45, 1, 1 }));
			colours.setPixel(x, 1, Color.HSVToColor(new float[] { x * 45, 0.4f, 0.5f }));
		}
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(colours);
		view.layout(0, 0, 8, 2);
		List<Bitmap> drawn = new ArrayList<>();
		// Index 0 is applyOriginal and 1 to 22 are the effects, called by name through reflection
		// with a null receiver because they are static. Each drawing is compared with every
		// earlier one, and a failure reports the effect's name.
		for (int i = 0; i <= 22; i++) {
			String effect = i == 0 ? "applyOriginal" : "applyEffect" + i;
			ImageEffects.class.getMethod(effect, ImageView.class).invoke(null, view);
			Bitmap bitmap = EditorHost.draw(view);
			for (Bitmap other : drawn)
				assertFalse(effect, bitmap.sameAs(other));
			drawn.add(bitmap);
		}
	}
}
