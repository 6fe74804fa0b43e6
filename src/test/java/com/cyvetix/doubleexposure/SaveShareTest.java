/*
 * Runs the editor on a red photo and checks saving. With the storage permission, one JPEG of the
 * whole frame is written to the app folder, announced to the media scanner and handed to the share
 * screen, whose button sends the same file. Without it, the permission is requested and nothing is
 * written. A third test checks cropTransparentBorders on a small bitmap.
 */
package com.cyvetix.doubleexposure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.cyvetix.doubleexposure.Activity.Blendme_Activity;
import com.cyvetix.doubleexposure.Activity.ShareActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
	private static final int PHOTO = Color.rgb(200, 40, 40);

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private Blendme_Activity editor;
	private File folder;

	@Before
	public void startEditor() throws Exception {
		editor = EditorHost.start(EditorHost.photo(dir.getRoot(), PHOTO));
		// The folder under external storage where saves go; it must not exist until something is
		// saved.
		folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
	}

	@Test
	public void saveWritesFrameScansItAndOpensShare() {
		// Granting before the click makes the save go straight through instead of asking first.
		shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		EditorHost.click(editor, R.id.iv_save);

		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// Eight digits, an underscore, six digits and .jpeg; the test does not pin the digits
		// themselves.
		assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		// The JPEG has the frame's exact size.
		assertEquals(editor.frameMain.getWidth(), jpeg.getWidth());
		assertEquals(editor.frameMain.getHeight(), jpeg.getHeight());
		// JPEG is lossy, so the centre is matched to the photo's 200 and 40 within a summed error
		// under 20 rather than exactly.
		int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
		assertTrue(Math.abs(Color.red(centre) - 200) + Math.abs(Color.green(centre) - 40) < 20);

		List<Intent> broadcasts = shadowOf(editor.getApplication()).getBroadcastIntents();
		// The scan request is the latest broadcast and must name the saved file.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());

		// The share screen is started next, and once built from that intent it reads the path the
		// save set.
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
		EditorHost.click(share, R.id.iv_share);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveWithoutPermissionAsksAndWritesNothing() {
		EditorHost.click(editor, R.id.iv_save);
		ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
		// The request uses code 3 and asks for the write permission only.
		assertEquals(3, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				request.requestedPermissions);
		assertFalse(folder.exists());
		// The request also shows up as a started permission intent, and nothing follows it, so the
		// share screen never opens.
		Intent asked = shadowOf(editor).getNextStartedActivity();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void cropKeepsVisiblePixelsAndGivesNullWhenNone() {
		Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
		// A fully transparent bitmap has nothing to keep, so the result is null.
		assertNull(editor.cropTransparentBorders(bitmap));
		bitmap.setPixel(3, 2, Color.RED);
		bitmap.setPixel(7, 4, Color.argb(1, 0, 0, 255));
		// The visible pixels at (3, 2) and (7, 4), the second with alpha 1 only, span x 3..7 and y
		// 2..4. That gives 5 by 3, with the red pixel at the new top-left.
		Bitmap cropped = editor.cropTransparentBorders(bitmap);
		assertEquals(5, cropped.getWidth());
		assertEquals(3, cropped.getHeight());
		assertEquals(Color.RED, cropped.getPixel(0, 0));
	}
}
