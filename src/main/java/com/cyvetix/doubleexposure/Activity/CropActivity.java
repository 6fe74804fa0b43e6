/*
 * Runs a gallery pick as soon as it is created. On a good result it decodes the picked stream into
 * the static croppedBitmap, which the editor reads once started. Every result ends in finish(),
 * whether a photo was picked or not.
 */
package com.cyvetix.doubleexposure.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: asks for a photo, keeps it in croppedBitmap and opens the editor on it, which
 * centre-crops it itself. A cancelled pick, or a file that is no picture, closes it.
 */
public class CropActivity extends Activity {
	/**
	 * Static, so it hands the bitmap to the editor without going through the intent. It keeps the
	 * last decoded picture until the next pick overwrites it, and is null after a failed read.
	 */
	public static Bitmap croppedBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// try-with-resources closes the stream whether decoding works or not. decodeStream
			// gives null for data that is no image, and the check below treats that like a read
			// failure.
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				croppedBitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				croppedBitmap = null;
			}
			if (croppedBitmap != null)
				startActivity(new Intent(this, Blendme_Activity.class));
		}
		finish();
	}
}
