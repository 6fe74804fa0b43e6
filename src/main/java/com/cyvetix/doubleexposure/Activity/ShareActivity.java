/*
 * Decodes the file at Blendme_Activity.savedPath into the preview, and on a tap of the share
 * button sends that same file as a JPEG stream through a system chooser. savedPath must be set
 * before this activity starts, since both steps read it.
 */
package com.cyvetix.doubleexposure.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.cyvetix.doubleexposure.R;

import java.io.File;

/** The share screen: shows the picture just saved and sends it through a chooser. */
public class ShareActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(
				BitmapFactory.decodeFile(Blendme_Activity.savedPath));
		findViewById(R.id.iv_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				// A file URI of savedPath, read again at tap time, so it points at whatever
				// savedPath holds then.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Blendme_Activity.savedPath)));
				startActivity(Intent.createChooser(share, "Share picture"));
			}
		});
	}
}
