/*
 * A runner rather than a check: it builds the editor through the launcher on the photo named by
 * the photo system property and saves a PNG of the whole window.
 */
package com.cyvetix.doubleexposure;

import android.graphics.Bitmap;

import com.cyvetix.doubleexposure.Activity.Blendme_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (see README): runs the launcher under Robolectric, answers its photo pick with
 * the file given as -Dphoto, and writes the editor's screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Without -Dphoto, getProperty gives null and the File constructor throws.
		Blendme_Activity editor = EditorHost.start(new File(System.getProperty("photo")));
		Bitmap screen = EditorHost.draw(editor.getWindow().getDecorView());
		// The path is relative to the working directory, so the target folder must already exist
		// there.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Editor screen written to target/screen.png");
	}
}
