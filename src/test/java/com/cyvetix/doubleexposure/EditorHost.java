/*
 * Robolectric helpers shared by the tests and StartApp. They write a photo file, answer the
 * launcher's gallery pick and follow the launcher into the editor. They also feed touches and
 * clicks, running the main looper afterwards so posted work is done before the caller checks, and
 * render views into bitmaps. MediaStoreHost answers content queries with one file path.
 */
package com.cyvetix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.cyvetix.doubleexposure.Activity.Blendme_Activity;
import com.cyvetix.doubleexposure.Activity.CropActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Plays the host's part for the tests and the start: the gallery's answers and the user's touches. */
final class EditorHost {

	/** Writes a solid-colour photo, landscape so the editor has to centre-crop it. */
	static File photo(File dir, int color) throws Exception {
		// 400 by 300, wider than high, and a single colour, so any centred crop of it shows that
		// same colour.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(dir, "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Answers the pick that an activity started with the given uri, or cancels it when null. */
	static void answerPick(Activity activity, Uri picked) {
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivity();
		// Fails the test if the launcher asked for anything other than a gallery image pick.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// A cancel gives RESULT_CANCELED with null data, so the launcher skips its decode branch.
		if (picked == null)
			shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		else
			shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** Starts the app at its launcher and follows it, with the photo picked, into the editor. */
	static Blendme_Activity start(File photo) {
		// setup runs create, start and resume, so onCreate has already started the pick answered
		// below.
		CropActivity launcher = Robolectric.buildActivity(CropActivity.class).setup().get();
		answerPick(launcher, Uri.fromFile(photo));
		// The editor must be the next started activity. Building it from that intent lets it read
		// the bitmap the launcher left in CropActivity.croppedBitmap.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Blendme_Activity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Blendme_Activity.class, next).setup().get();
	}

	static boolean touch(View view, int action, float x, float y, long time) {
		// Every event has down time 0; the event time is what the gesture detector uses for taps
		// and velocities.
		MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
		boolean taken = view.dispatchTouchEvent(event);
		event.recycle();
		// Runs whatever the touch posted to the main thread before the result is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return taken;
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, now);
		// The two events are 50 ms apart with no motion, so a GestureDetector sees a single tap.
		touch(view, MotionEvent.ACTION_UP, x, y, now + 50);
	}

	/** A slow drag, slower than a fling. */
	static void drag(View view, float x, float y, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, now);
		for (int i = 1; i <= 10; i++)
			touch(view, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10, now + 500 * i);
		touch(view, MotionEvent.ACTION_UP, toX, toY, now + 6000);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a laid-out view draws. */
	static Bitmap draw(View view) {
		// createBitmap throws for a zero width or height, so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The media store's part: every picture it is asked for lies at path. */
	public static class MediaStoreHost extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor has one column per requested name but each row holds a single value, so a
			// query must ask for exactly one column; otherwise addRow throws.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
