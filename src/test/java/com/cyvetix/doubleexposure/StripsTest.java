/*
 * Robolectric tests that drive the editor's bottom strips (gradient, background, gallery pick)
 * with clicks, taps and drags, then check which strip is visible and which pixels end up on
 * screen. Each test starts a fresh editor on a one-colour photo written to a temporary folder, so
 * any pixel of that photo equals PHOTO exactly. The helpers turn a strip position into tap
 * coordinates and read back the shown background colour, so a test can name an item by index and
 * compare against a drawable.
 */
package com.cyvetix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;

import com.cyvetix.doubleexposure.Activity.Blendme_Activity;
import com.cyvetix.doubleexposure.view.HorizontalListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import unnamed.AdEventListener;
import unnamed.FullScreenAd;

@RunWith(RobolectricTestRunner.class)
public class StripsTest {
	private static final int PHOTO = Color.rgb(200, 40, 40);

	/**
	 * JUnit creates this folder before each test and deletes it after, so photos never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private Blendme_Activity editor;

	@Before
	public void startEditor() throws Exception {
		editor = EditorHost.start(EditorHost.photo(dir.getRoot(), PHOTO));
	}

	private static void tapItem(HorizontalListView strip, int position) {
		// getChildAt counts laid-out children, not adapter positions; the two only agree while the
		// strip is unscrolled.
		View item = strip.getChildAt(position);
		// The tap lands on the item's horizontal midpoint, corrected by the scroll offset, and on
		// the strip's vertical middle; an item spanning 100 to 200 at scroll 0 is tapped at x 150.
		EditorHost.tap(strip, (item.getLeft() + item.getRight()) / 2f - strip.getScrollX(), strip.getHeight() / 2f);
	}

	private int shownBackground() {
		// One pixel near the top-left corner stands for the whole background.
		return EditorHost.draw(editor.imageBgView).getPixel(10, 10);
	}

	private int colorOf(int drawable) {
		// Only the resource's first pixel is used as its colour.
		return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(0, 0);
	}

	@Test
	public void gradientTapRemasksPhoto() {
		EditorHost.click(editor, R.id.iv_Gredient);
		assertEquals(View.VISIBLE, editor.gradientGallery.getVisibility());
		assertEquals(View.GONE, editor.imageGallery.getVisibility());
		assertEquals(View.GONE, editor.effectScroll.getVisibility());

		tapItem(editor.gradientGallery, 7);
		// gradient_8 is a ring: its hole is now empty, the ring shows the photo.
		Bitmap masked = ((BitmapDrawable) editor.findViewById(R.id.image).getBackground()).getBitmap();
		// The masked bitmap is read as a square whose side is the screen width.
		int size = editor.screenWidth;
		assertEquals(0, Color.alpha(masked.getPixel(size / 2, size / 2)));
		// With a width of 480 this samples (240, 96), which lies on the ring rather than in its
		// hole.
		assertEquals(PHOTO, masked.getPixel(size / 2, size / 5));
	}

	@Test
	public void backgroundTapSetsBackground() {
		// Opening the gradient strip first means the background click has to swap the two strips
		// back.
		EditorHost.click(editor, R.id.iv_Gredient);
		EditorHost.click(editor, R.id.iv_Bg);
		assertEquals(View.VISIBLE, editor.imageGallery.getVisibility());
		assertEquals(View.GONE, editor.gradientGallery.getVisibility());

		// The fourth child is expected to show background_5.
		tapItem(editor.imageGallery, 3);
		assertEquals(colorOf(R.drawable.background_5), shownBackground());
	}

	@Test
	public void closingBackgroundAdShowsStripWithoutTextDialog() throws Exception {
		EditorHost.click(editor, R.id.iv_Gredient);
		// The stand-in loads no ad, so its close is fired by hand.
		Field listener = FullScreenAd.class.getDeclaredField("listener");
		// The listener is private, so reflection is needed to reach the one the activity
		// registered.
		listener.setAccessible(true);
		((AdEventListener) listener.get(editor.backgroundAd)).onClosed();
		assertEquals(View.VISIBLE, editor.imageGallery.getVisibility());
		assertNull(editor.textDialog);
	}

	@Test
	public void dragScrollsStripSoTapLandsOnLaterItem() {
		HorizontalListView strip = editor.imageGallery;
		int item = strip.getChildAt(0).getWidth();
		float y = strip.getHeight() / 2f;
		// Dragging from 3.5 to 0.5 item widths scrolls by three items; with 100-pixel items the
		// later tap at x 50 hits content x 350, the fourth item, matching
		// backgroundTapSetsBackground.
		EditorHost.drag(strip, 3.5f * item, y, item / 2f, y);
		EditorHost.tap(strip, item / 2f, y);
		assertEquals(colorOf(R.drawable.background_5), shownBackground());
	}

	@Test
	public void galleryPhotoBecomesBackground() throws Exception {
		// Green, unlike PHOTO, so a pass cannot come from the original photo.
		int picked = Color.rgb(20, 180, 60);
		EditorHost.MediaStoreHost.path = EditorHost.photo(dir.newFolder(), picked).getPath();
		// Registering under the MediaStore authority routes the activity's queries for the picked
		// image URI to this provider, which serves the path set above.
		Robolectric.setupContentProvider(EditorHost.MediaStoreHost.class, MediaStore.AUTHORITY);

		EditorHost.click(editor, R.id.iv_Gallllary);
		EditorHost.answerPick(editor,
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7));
		assertEquals(picked, shownBackground());
	}
}
