/*
 * Composes a layered photo. The cropped photo from CropActivity is scaled to a square as wide as
 * the screen and masked through a gradient drawable, so its alpha follows the gradient. It sits
 * over a background image, which comes from bundled drawables or the device gallery and can be
 * recolored with effects. Stickers and text stickers are added as children of frameMain, and one
 * of each can be in edit mode at a time. Bottom-bar clicks go through onClick, which clears edit
 * mode and swaps the visible strip, with galleryMode telling onItemClick which strip fired. Saving
 * draws frameMain into a trimmed JPEG, then opens ShareActivity, after a full-screen ad when one
 * has loaded.
 */
package com.cyvetix.doubleexposure.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvetix.doubleexposure.R;
import com.cyvetix.doubleexposure.view.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.AppConstants;
import unnamed.BackgroundAdapter;
import unnamed.FontAdapter;
import unnamed.FullScreenAd;
import unnamed.GradientAdapter;
import unnamed.ImageEffects;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.TextStickerView;

public class Blendme_Activity extends Activity implements OnItemClickListener,
		OnClickListener {
	/**
	 * baseBitmap is the cropped photo as a screenWidth square, thumbBitmap is the current gradient
	 * mask at the same size, and blendBitmap is baseBitmap masked by thumbBitmap, shown as the
	 * background of R.id.image.
	 */
	public Bitmap baseBitmap, thumbBitmap, blendBitmap;
	public HorizontalListView gradientGallery, imageGallery, stickerGallery;
	/**
	 * The effect views are preview thumbnails: initEffectViews runs each one's effect on the
	 * thumbnail itself, and onClick runs the same effect on imageBgView. doneButton,
	 * keyboardButton, fontStyleButton, colorButton and gravityIcon are looked up inside the text
	 * dialog and reassigned each time it is built.
	 */
	public ImageView imageView, backgroundView, imageBgView, doneButton,
			keyboardButton, fontStyleButton, colorButton, gravityIcon,
			effectOriginal, effect1, effect2, effect3, effect4, effect5,
			effect6, effect7, effect8, effect9, effect10, effect11, effect12,
			effect13, effect14, effect15, effect16, effect17, effect18,
			effect19, effect20, effect21, effect22;
	public LinearLayout activityLayout;
	public static String savedUri, savedPath;
	/**
	 * Value 1 means the gradient strip is the active one and 2 the background strip; onItemClick
	 * reads g_ID or b_ID accordingly and does nothing for any other value. It starts at 2.
	 */
	public int galleryMode = 2;
	public HorizontalScrollView effectScroll;
	public ImageView bgButton, gradientButton, effectButton, galleryButton,
			stickerButton, textButton, saveButton, backButton;
	public Dialog textDialog;
	/**
	 * The last frame captured by saveImage and the file it was written to.
	 */
	public static Bitmap savedBitmap;
	public static File savedFile;
	public EditText textInput;
	public InputMethodManager inputMethod;
	/**
	 * captureView overwrites viewBitmap and drawCanvas with the bitmap and canvas of its latest
	 * call; textBitmap holds the last rendered and trimmed text image.
	 */
	public static Bitmap viewBitmap, textBitmap;
	/**
	 * screenWidth is in pixels and must be set before initMainViews, which sizes the square
	 * bitmaps from it. itemHeight only receives the color-cell height written by the palette
	 * adapter.
	 */
	public int screenWidth, itemHeight;
	public static Canvas drawCanvas;
	/**
	 * Asset file names for the font grid; a grid position indexes this array both in FontAdapter
	 * and in Typeface.createFromAsset.
	 */
	public String[] fontFiles = { "font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf",
			"font6.ttf", "font9.ttf", "font11.ttf", "font12.ttf",
			"font14.TTF", "font16.TTF", "font20.ttf", "font22.ttf" };
	public Typeface font;
	/**
	 * textRequestCode reopens the text dialog when an activity result with that code returns
	 * RESULT_OK. itemSize is the pixel height given to each color cell in the palette grid.
	 */
	public static int textRequestCode = 100, itemSize = 80;
	public int textColor = Color.WHITE;
	public LinearLayout colorPanel, fontPanel;
	public GridView colorGrid, fontGrid;
	/**
	 * Current text alignment as cycled by gravityIcon: 0 is center, 1 is right and 2 is left.
	 */
	public int gravityMode = 0;

	/**
	 * The text sticker currently in edit mode, or null until the first one is created; it is
	 * static, so it is shared across instances.
	 */
	public static TextStickerView selectedText;
	public Point screenSize;
	/**
	 * Sticker drawable ids in the order the sticker dialog grid shows them; a grid position is an
	 * index into this list.
	 */
	public ArrayList<Integer> stickerIds;
	public StickerAdapter stickerAdapter;
	public FrameLayout frameMain, mainLayout;
	/**
	 * Bookkeeping lists of added stickers and text stickers; the onTop handlers move an entry to
	 * the end of its list, and delete handlers remove it.
	 */
	public ArrayList<View> stickerViews, textViews;
	/**
	 * Gradient masks for the gradient strip: onItemClick uses the clicked position as the index
	 * here, and initMainViews uses index 0 as the starting mask.
	 */
	public Integer[] g_ID = { R.drawable.gradient_1, R.drawable.gradient_2,
			R.drawable.gradient_3, R.drawable.gradient_4, R.drawable.gradient_5,
			R.drawable.gradient_6, R.drawable.gradient_7, R.drawable.gradient_8,
			R.drawable.gradient_9, };
	/**
	 * Background drawables for the background strip, indexed by the clicked position when
	 * galleryMode is 2.
	 */
	public Integer[] b_ID = { R.drawable.background_2, R.drawable.background_3,
			R.drawable.background_4, R.drawable.background_5,
			R.drawable.background_6, R.drawable.background_7,
			R.drawable.background_8, R.drawable.background_9,
			R.drawable.background_10, R.drawable.background_11,
			R.drawable.background_12, R.drawable.background_13,
			R.drawable.background_14, R.drawable.background_15,
			R.drawable.background_16, R.drawable.background_17,
			R.drawable.background_18, R.drawable.background_19,
			R.drawable.background_20, R.drawable.background_21,
			R.drawable.background_22, R.drawable.background_23,
			R.drawable.background_24, R.drawable.background_25,
			R.drawable.background_26, R.drawable.background_27,
			R.drawable.background_28, R.drawable.background_29,
			R.drawable.background_30, R.drawable.background_31,
			R.drawable.background_32, R.drawable.background_33,
			R.drawable.background_34, R.drawable.background_35,
			R.drawable.background_36, R.drawable.background_37,
			R.drawable.background_39, R.drawable.background_40,
			R.drawable.background_41 };
	/**
	 * Shown by resetGalleryView when loaded; onClick replaces it with a freshly loading ad after
	 * every press of the background button.
	 */
	public FullScreenAd backgroundAd;

	/**
	 * Shown by showShareScreen when loaded; closing it starts ShareActivity, so both the ad path
	 * and the direct path reach the share screen.
	 */
	public FullScreenAd shareAd;
	/**
	 * The image sticker in edit mode, or null before any sticker has been added.
	 */
	public StickerView currentSticker;
	public Display display;
	/**
	 * Full-size bitmap decoded from the file picked in the gallery, shown in imageBgView.
	 */
	public Bitmap galleryBitmap;

	/**
	 * Order matters: screenWidth is computed first because initMainViews sizes the blend bitmaps
	 * from it, and each ad is created before its load request, since the request methods call load
	 * on the field.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doobleexplosure);
		display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenSize = new Point();
		// Display.getSize exists from API 13 on; older devices fall back to the deprecated
		// getWidth.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			display.getSize(screenSize);
			screenWidth = screenSize.x;
		} else
			screenWidth = display.getWidth();
		initMainViews();
		initStickerIds();
		initEffectViews();
		backgroundAd = createBackgroundAd();
		requestBackgroundAd();
		shareAd = createShareAd();
		requestShareAd();
	}

	/**
	 * Looks up the main views, wires the bottom bar, and builds the starting blend from the
	 * cropped photo and the first gradient. It reads CropActivity.croppedBitmap and needs
	 * screenWidth already set.
	 */
	@SuppressWarnings("deprecation")
	public final void initMainViews() {

		stickerViews = new ArrayList<View>();
		textViews = new ArrayList<View>();
		backButton = (ImageView) findViewById(R.id.Iv_back_creation);
		backButton.setOnClickListener(new BackListener());

		frameMain = (FrameLayout) findViewById(R.id.frame_main);
		frameMain.setOnClickListener(new DeselectListener());
		galleryButton = (ImageView) findViewById(R.id.iv_Gallllary);
		galleryButton.setOnClickListener(this);

		stickerButton = (ImageView) findViewById(R.id.iv_Sticker);
		stickerButton.setOnClickListener(this);

		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);

		findViewById(R.id.image).setEnabled(false);
		findViewById(R.id.background).setEnabled(false);
		activityLayout = (LinearLayout) findViewById(R.id.activity_image_editing);
		imageView = (ImageView) findViewById(R.id.image);

		backgroundView = (ImageView) findViewById(R.id.background);
		imageBgView = (ImageView) findViewById(R.id.imageBg);

		// extractThumbnail center-crops and scales to the given size, so a 1080-pixel-wide screen
		// gives a 1080 by 1080 photo; the mask gets the same size so maskBitmap can draw both at
		// the origin pixel for pixel.
		baseBitmap = ThumbnailUtils.extractThumbnail(CropActivity.croppedBitmap,
				screenWidth, screenWidth);

		thumbBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory
				.decodeResource(getResources(), g_ID[0]), screenWidth,
				screenWidth);
		blendBitmap = maskBitmap(baseBitmap, thumbBitmap);
		findViewById(R.id.image).setBackgroundDrawable(
				new BitmapDrawable(blendBitmap));
		gradientGallery = (HorizontalListView) findViewById(R.id.gradientGallery);
		// Both strips share this activity as their item listener; galleryMode decides which array
		// the clicked position is read from.
		gradientGallery.setAdapter(new GradientAdapter(this));
		gradientGallery.setOnItemClickListener(this);
		stickerGallery = (HorizontalListView) findViewById(R.id.stickergallary);

		imageGallery = (HorizontalListView) findViewById(R.id.imageGallery);
		imageGallery.setAdapter(new BackgroundAdapter(this));
		imageGallery.setOnItemClickListener(this);

		bgButton = (ImageView) findViewById(R.id.iv_Bg);
		bgButton.setOnClickListener(this);
		gradientButton = (ImageView) findViewById(R.id.iv_Gredient);
		gradientButton.setOnClickListener(this);
		effectButton = (ImageView) findViewById(R.id.iv_Effect);
		effectButton.setOnClickListener(this);  
		effectScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);
		textButton = (ImageView) findViewById(R.id.iv_Text);
		textButton.setOnClickListener(this);
		saveButton = (ImageView) findViewById(R.id.iv_save);
		saveButton.setOnClickListener(this);
	}

	/**
	 * Binds the effect thumbnails to this activity's onClick and paints each thumbnail with its
	 * own effect, so it previews what tapping it does to imageBgView.
	 */
	public final void initEffectViews() {
		effectOriginal = (ImageView) findViewById(R.id.ef_original);
		effectOriginal.setOnClickListener(this);
		effect1 = (ImageView) findViewById(R.id.ef1);
		effect1.setOnClickListener(this);
		effect2 = (ImageView) findViewById(R.id.ef2);
		effect2.setOnClickListener(this);
		effect3 = (ImageView) findViewById(R.id.ef3);
		effect3.setOnClickListener(this);
		effect4 = (ImageView) findViewById(R.id.ef4);
		effect4.setOnClickListener(this);
		effect5 = (ImageView) findViewById(R.id.ef5);
		effect5.setOnClickListener(this);
		effect6 = (ImageView) findViewById(R.id.ef6);
		effect6.setOnClickListener(this);
		effect7 = (ImageView) findViewById(R.id.ef7);
		effect7.setOnClickListener(this);
		effect8 = (ImageView) findViewById(R.id.ef8);
		effect8.setOnClickListener(this);
		effect9 = (ImageView) findViewById(R.id.ef9);
		effect9.setOnClickListener(this);
		effect10 = (ImageView) findViewById(R.id.ef10);
		effect10.setOnClickListener(this);
		effect11 = (ImageView) findViewById(R.id.ef11);
		effect11.setOnClickListener(this);
		effect12 = (ImageView) findViewById(R.id.ef12);
		effect12.setOnClickListener(this);
		effect13 = (ImageView) findViewById(R.id.ef13);
		effect13.setOnClickListener(this);
		effect14 = (ImageView) findViewById(R.id.ef14);
		effect14.setOnClickListener(this);
		effect15 = (ImageView) findViewById(R.id.ef15);
		effect15.setOnClickListener(this);
		effect16 = (ImageView) findViewById(R.id.ef16);
		effect16.setOnClickListener(this);
		effect17 = (ImageView) findViewById(R.id.ef17);
		effect17.setOnClickListener(this);
		effect18 = (ImageView) findViewById(R.id.ef18);
		effect18.setOnClickListener(this);
		effect19 = (ImageView) findViewById(R.id.ef19);
		effect19.setOnClickListener(this);
		effect20 = (ImageView) findViewById(R.id.ef20);
		effect20.setOnClickListener(this);
		effect21 = (ImageView) findViewById(R.id.ef21);
		effect21.setOnClickListener(this);
		effect22 = (ImageView) findViewById(R.id.ef22);
		effect22.setOnClickListener(this);

		ImageEffects.applyOriginal(effectOriginal);
		ImageEffects.applyEffect1(effect1);
		ImageEffects.applyEffect2(effect2);
		ImageEffects.applyEffect3(effect3);
		ImageEffects.applyEffect4(effect4);
		ImageEffects.applyEffect5(effect5);
		ImageEffects.applyEffect6(effect6);
		ImageEffects.applyEffect7(effect7);
		ImageEffects.applyEffect8(effect8);
		ImageEffects.applyEffect9(effect9);
		ImageEffects.applyEffect10(effect10);
		ImageEffects.applyEffect11(effect11);
		ImageEffects.applyEffect12(effect12);
		ImageEffects.applyEffect13(effect13);
		ImageEffects.applyEffect14(effect14);
		ImageEffects.applyEffect15(effect15);
		ImageEffects.applyEffect16(effect16);
		ImageEffects.applyEffect17(effect17);
		ImageEffects.applyEffect18(effect18);
		ImageEffects.applyEffect19(effect19);
		ImageEffects.applyEffect20(effect20);
		ImageEffects.applyEffect21(effect21);
		ImageEffects.applyEffect22(effect22);

		// INVISIBLE keeps the strip's layout space at start; the bottom-bar handlers later switch
		// it between GONE and VISIBLE.
		effectScroll.setVisibility(View.INVISIBLE);
	}

	/**
	 * Captures and writes the image, opens the share screen (through the share ad if it has
	 * loaded), then replaces shareAd with a new ad and starts loading it for the next save.
	 */
	public final void saveImage(View v) {
		Log.v("TAG", "saveImageInCache is called");
		savedBitmap = captureFrame();
		saveBitmapToFile(savedBitmap);
		showShareScreen();
		shareAd = createShareAd();
		requestShareAd();
	}

	/**
	 * frameMain holds the background, blend, stickers and text stickers, so drawing it yields the
	 * composed image; it must already be laid out, because Bitmap.createBitmap rejects a zero
	 * width or height.
	 */
	public final Bitmap captureFrame() {
		Bitmap b = Bitmap.createBitmap(frameMain.getWidth(),
				frameMain.getHeight(), Bitmap.Config.ARGB_8888);
		frameMain.draw(new Canvas(b));
		return cropTransparentBorders(b);
	}

	/**
	 * Starts loading into the current backgroundAd; the field must already hold an ad from
	 * createBackgroundAd.
	 */
	public final void requestBackgroundAd() {
		AdLoadRequest adRequest = new AdLoadRequest.Builder().setAgent("android_studio:ad_template").build();
		backgroundAd.load(adRequest);
	}

	/**
	 * Starts loading into the current shareAd; the field must already hold an ad from
	 * createShareAd.
	 */
	public final void requestShareAd() {
		AdLoadRequest adRequest = new AdLoadRequest.Builder().setAgent("android_studio:ad_template").build();
		shareAd.load(adRequest);
	}

	/**
	 * Builds an unloaded full-screen ad with the unit id from resources. onFailed and onLoaded are
	 * empty, so resetGalleryView decides by polling isLoaded rather than by reacting to load
	 * events.
	 */
	public final FullScreenAd createBackgroundAd() {
		FullScreenAd interstitialAd = new FullScreenAd(this);
		interstitialAd.setUnitId(getString(R.string.interstitial_full_screen));
		// On close, the background gallery is switched in, as the no-ad path in resetGalleryView
		// does.
		interstitialAd.setListener(new AdEventListener() {
			@Override
			public void onClosed() {

				galleryMode = 2;
				effectScroll.setVisibility(View.GONE);
				findViewById(R.id.gradientGallery).setVisibility(View.GONE);
				findViewById(R.id.imageGallery).setVisibility(View.VISIBLE);
				findViewById(R.id.stickergallary).setVisibility(View.GONE);
			}

			@Override
			public void onFailed(int errorCode) {

			}

			@Override
			public void onLoaded() {
			}
		});
		return interstitialAd;
	}

	/**
	 * Closing this ad starts ShareActivity, matching the path showShareScreen takes when no ad has
	 * loaded.
	 */
	public final FullScreenAd createShareAd() {
		FullScreenAd interstitialAd = new FullScreenAd(this);
		interstitialAd.setUnitId(getString(R.string.interstitial_full_screen));
		interstitialAd.setListener(new AdEventListener() {
			@Override
			public void onClosed() {
				Intent intent = new Intent(Blendme_Activity.this,
						ShareActivity.class);
				startActivity(intent);
			}

			@Override
			public void onFailed(int errorCode) {
			}

			@Override
			public void onLoaded() {
			}
		});
		return interstitialAd;
	}

	/**
	 * Writes the bitmap as a JPEG into AppConstants.folderName under the external storage root,
	 * records its path in the static fields, and asks the media scanner to index it.
	 */
	public final void saveBitmapToFile(Bitmap bitmap) {
		Log.v("TAG", "saveImageInCache is called");

		File sdCard = Environment.getExternalStorageDirectory();
		File file = new File(sdCard.getAbsolutePath() + "/" + AppConstants.folderName);
		// Creates the folder and any missing parents; the result is not checked, so a failure
		// shows up later when the stream is opened.
		file.mkdirs();
		// The name carries the current time only to the second, so two saves within the same
		// second produce the same name and the second write replaces the first.
		String uniqueId = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String filename = uniqueId + ".jpeg";
		savedFile = new File(file, filename);
		savedFile.renameTo(savedFile);
		String path = "file://" + sdCard.getAbsolutePath() + "/" + AppConstants.folderName + "/"
				+ filename;
		savedUri = sdCard.getAbsolutePath() + "/" + AppConstants.folderName + "/" + filename;
		savedPath = savedUri;
		Log.d("cache uri=", path);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(savedFile);
			Toast.makeText(Blendme_Activity.this, "!" + savedFile,
					Toast.LENGTH_SHORT).show();
			// Quality 100 is the highest JPEG setting. Any exception from here on is printed and
			// swallowed, so saveImage still goes on to the share screen.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// The media scanner broadcast lets gallery apps list the new file without waiting for
			// a rescan.
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(savedFile);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tapping the frame's empty area turns off edit mode on the selected sticker and text but
	 * keeps them as the selection, so their next edit event can swap selection normally.
	 */
	public class DeselectListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (getCurrentSticker(Blendme_Activity.this) != null)
				getCurrentSticker(Blendme_Activity.this).setInEdit(false);
			if (selectedText != null)
				selectedText.setInEdit(false);
		}

	}

	/**
	 * Leaves the editor without saving.
	 */
	public class BackListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			finish();
		}
	}

	/**
	 * Builds a new text dialog on each call and reassigns textInput, fontPanel, colorPanel and
	 * gravityIcon to its views, so the static accessors used by the listeners reach the latest
	 * dialog. font, textColor and gravityMode are activity fields and persist from one dialog to
	 * the next.
	 */
	public void showTextDialog() {
		textDialog = new Dialog(this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.activity_text);
		textDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		inputMethod = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard as the dialog comes up, with the input focused just
		// below.
		inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		final TextView textView = new TextView(this);
		textInput = (EditText) textDialog.findViewById(R.id.edittext);
		textInput.requestFocus();
		fontPanel = (LinearLayout) textDialog.findViewById(R.id.lyfontlist);
		fontPanel.setVisibility(View.GONE);
		fontGrid = (GridView) textDialog.findViewById(R.id.gvfontlist);
		fontGrid.setAdapter(new FontAdapter(this, fontFiles));
		fontGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Loads the typeface from assets on each click, with the grid position indexing
				// fontFiles; it is stored in font for use when the text is rendered on Done.
				font = Typeface.createFromAsset(getAssets(),
						fontFiles[position]);
				getTextInput(Blendme_Activity.this).setTypeface(getFont(Blendme_Activity.this));
				textView.setTypeface(getFont(Blendme_Activity.this));
			}

		});

		colorPanel = (LinearLayout) textDialog.findViewById(R.id.lycolorlist);
		colorPanel.setVisibility(View.GONE);
		colorGrid = (GridView) textDialog.findViewById(R.id.gvcolorlist);
		// Opaque ARGB colors as Integer values; the same list backs the adapter and is read back
		// by position in getView.
		final ArrayList palette = buildColorPalette();

		// Reuses the platform one-line item layout as a color swatch: the text is cleared, the
		// background set to the palette color, and the cell height fixed at itemSize pixels, for
		// example 80 pixels tall whatever the text size.
		@SuppressWarnings("unchecked")
		ArrayAdapter adapter = new ArrayAdapter(this.getApplicationContext(),
				android.R.layout.simple_list_item_1, palette) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TextView tv = (TextView) view;
				tv.setBackgroundColor((Integer) palette.get(position));
				tv.setText("");
				tv.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.MATCH_PARENT));
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) tv
						.getLayoutParams();
				Blendme_Activity.setItemHeight(Blendme_Activity.this,
						Blendme_Activity.getItemSize());
				params.height = Blendme_Activity.getItemSize();

				tv.setLayoutParams(params);
				tv.requestLayout();
				return view;
			}
		};
		colorGrid.setAdapter(adapter);
		// Stores the picked color so the Done handler applies it to the rendered text, and shows
		// it on the input at once.
		colorGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Blendme_Activity.setTextColor(Blendme_Activity.this,
						((Integer) parent.getItemAtPosition(position)));
				getTextInput(Blendme_Activity.this).setTextColor(getTextColor(Blendme_Activity.this));
				textView.setTextColor(getTextColor(Blendme_Activity.this));
			}
		});

		keyboardButton = (ImageView) textDialog.findViewById(R.id.iv_keyboard);
		keyboardButton.setOnClickListener(new KeyboardListener());

		fontStyleButton = (ImageView) textDialog.findViewById(R.id.iv_fontstyle);
		fontStyleButton.setOnClickListener(new FontPanelListener());

		colorButton = (ImageView) textDialog.findViewById(R.id.iv_color);
		// Hides the keyboard and shows the color panel; the font panel becomes INVISIBLE here,
		// keeping its space, where the other buttons use GONE.
		colorButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getTextInput(Blendme_Activity.this).getWindowToken(), 0);
				getColorPanel(Blendme_Activity.this).setVisibility(View.VISIBLE);
				getFontPanel(Blendme_Activity.this).setVisibility(View.INVISIBLE);
			}
		});

		gravityIcon = (ImageView) textDialog.findViewById(R.id.iv_gravity);
		// Each tap advances the alignment center to right to left and back to center; the icon and
		// input gravity show the alignment just applied, for example mode 0 becomes 1 with right
		// alignment.
		gravityIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getGravityMode(Blendme_Activity.this) == 0) {
					Blendme_Activity.setGravityMode(Blendme_Activity.this, 1);
					getGravityIcon(Blendme_Activity.this).setImageDrawable(
							getResources().getDrawable(R.drawable.alignright));
					getTextInput(Blendme_Activity.this).setGravity(Gravity.RIGHT);
					textView.setGravity(Gravity.RIGHT);
				} else if (getGravityMode(Blendme_Activity.this) == 1) {
					getGravityIcon(Blendme_Activity.this).setImageDrawable(
							getResources().getDrawable(R.drawable.alignleft));
					getTextInput(Blendme_Activity.this).setGravity(Gravity.LEFT);
					textView.setGravity(Gravity.LEFT);
					Blendme_Activity.setGravityMode(Blendme_Activity.this, 2);
				} else if (getGravityMode(Blendme_Activity.this) == 2) {
					Blendme_Activity.setGravityMode(Blendme_Activity.this, 0);
					getGravityIcon(Blendme_Activity.this).setImageDrawable(
							getResources().getDrawable(R.drawable.aligncenter));
					getTextInput(Blendme_Activity.this).setGravity(Gravity.CENTER);
					textView.setGravity(Gravity.CENTER);
				}
			}
		});

		doneButton = (ImageView) textDialog.findViewById(R.id.iv_done);
		// This layout view serves as an off-screen renderer: on Done it receives the text, font
		// and color, and its drawing cache becomes the sticker image. Drawing cache is enabled up
		// front so getDrawingCache returns a bitmap.
		final TextView txtEnteredText = (TextView) textDialog
				.findViewById(R.id.txtEnteredText);
		txtEnteredText.setDrawingCacheEnabled(true);

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is read from the current dialog's input through the accessor, which points
				// at the field reassigned when this dialog was built.
				inputMethod.hideSoftInputFromWindow(v.getWindowToken(), 0);
				String text = getTextInput(Blendme_Activity.this).getText().toString();
				// Whitespace-only text is refused too: it would render as a fully transparent
				// bitmap, which cropTransparentBorders turns into null.
				if (text.trim().isEmpty())
					Toast.makeText(Blendme_Activity.this, "text empty",
							Toast.LENGTH_LONG).show();
				else {

					txtEnteredText.setText(text);
					txtEnteredText.setTypeface(getFont(Blendme_Activity.this));
					txtEnteredText.setTextColor(getTextColor(Blendme_Activity.this));
					// The rendered image is always centered; gravityMode only changes the
					// alignment of the input field.
					txtEnteredText.setGravity(Gravity.CENTER);
					ImageView imageViewBitmap = new ImageView(
							Blendme_Activity.this);
					// The cache bitmap is wrapped in a new ImageView that is not attached, so
					// captureView takes its measure-and-layout path, and the result is then
					// trimmed to the drawn glyphs.
					txtEnteredText.buildDrawingCache();

					imageViewBitmap.setImageBitmap(txtEnteredText
							.getDrawingCache());
					textBitmap = captureView(imageViewBitmap);
					textBitmap = cropTransparentBorders(textBitmap);
					txtEnteredText.setDrawingCacheEnabled(false);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getTextInput(Blendme_Activity.this).getWindowToken(), 0);
					// The text sticker fills frameMain, joins textViews and is selected, which
					// takes edit mode away from the previously selected text sticker.
					final TextStickerView textSticker = new TextStickerView(
							Blendme_Activity.this);

					textSticker.setBitmap(textBitmap);
					getFrameMain(Blendme_Activity.this).addView(
							textSticker,
							new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.FILL_PARENT,
									FrameLayout.LayoutParams.FILL_PARENT,
									Gravity.CENTER));
					getTextViews(Blendme_Activity.this).add(textSticker);
					textSticker.setInEdit(true);
					selectTextFrom(Blendme_Activity.this, textSticker);
					textSticker.setOperationListener(new TextStickerView.OperationListener() {

						@Override
						public void onDeleteClick() {
							// Removes the sticker from both the list and the frame.
							getTextViews(Blendme_Activity.this).remove(textSticker);
							getFrameMain(Blendme_Activity.this).removeView(textSticker);

						}

						@Override
						public void onTop(TextStickerView textStickerView) {
							// Moves the entry to the end of the list: with [A, B, C], onTop(A)
							// gives [B, C, A], while onTop(C) returns early.
							int position = getTextViews(Blendme_Activity.this).indexOf(
									textStickerView);
							if (position == getTextViews(Blendme_Activity.this).size() - 1) { // the last one
								return;
							}
							getTextViews(Blendme_Activity.this).add(
									getTextViews(Blendme_Activity.this).remove(position));
						}

						@Override
						public void onEdit(TextStickerView textStickerView) {
							// selectText ran when this sticker was created, so selectedText is set
							// before any edit event can arrive.
							selectedText.setInEdit(false);
							selectedText = textStickerView;
							selectedText.setInEdit(true);
						}
					});
					getTextDialog(Blendme_Activity.this).dismiss();
				}
			}
		});

		textDialog.show();

		// Copies the shown window's attributes and overrides only width and height, so the dialog
		// fills the screen while its other window settings are kept.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = textDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	/**
	 * Renders a view into a new ARGB bitmap and also stores that bitmap and its canvas in the
	 * static viewBitmap and drawCanvas fields.
	 */
	public static Bitmap captureView(View view) {

		// A view that has never been measured, such as a detached ImageView, is measured, laid out
		// at the origin and drawn at its measured size.
		if (view.getMeasuredHeight() <= 0) {
			view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
					view.getMeasuredHeight(), Config.ARGB_8888);
			viewBitmap = b;
			Canvas c = new Canvas(b);
			drawCanvas = c;
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.draw(c);
			return b;
		}

		// A view that is already measured is drawn at its current width and height, with layout
		// re-applied at its existing bounds.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Config.ARGB_8888);
		viewBitmap = b;
		Canvas c = new Canvas(b);
		drawCanvas = c;
		view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		view.draw(c);
		return b;
	}

	/**
	 * Hue is in degrees and saturation and value run from 0 to 1, with alpha fixed at 255; for
	 * example (120, 1, 1) gives opaque pure green.
	 */
	public static int hsvToColor(float h, float s, float v) {
		float[] a = { h, s, v };
		return Color.HSVToColor(255, a);
	}

	/**
	 * The palette order is fixed: full-strength hues, then lighter tints, then darker shades, then
	 * grays rising from black.
	 */
	public static ArrayList buildColorPalette() {

		ArrayList palette = new ArrayList();

		// Hue runs 0, 20, through 360 inclusive, which is 19 steps per pass; this pass adds 19
		// colors.
		for (int h = 0; h <= 360; h += 20)
			palette.add(hsvToColor(h, 1, 1));

		// Three saturation levels per hue add 57 tints at full value.
		for (int h = 0; h <= 360; h += 20) {
			palette.add(hsvToColor(h, .25f, 1));
			palette.add(hsvToColor(h, .5f, 1));
			palette.add(hsvToColor(h, .75f, 1));
		}

		// Two value levels per hue add 38 darker shades at full saturation.
		for (int h = 0; h <= 360; h += 20) {
			palette.add(hsvToColor(h, 1, .5f));
			palette.add(hsvToColor(h, 1, .75f));
		}

		// Saturation 0 makes each entry a gray, stepping by 0.1 from black toward white.
		for (float v = 0; v <= 1; v += .1f)
			palette.add(hsvToColor(0, 0, v));

		return palette;
	}

	/**
	 * Creates an image sticker from the drawable id, wires its delete, edit and to-top events,
	 * adds it over the whole frame, records it and selects it.
	 */
	public final void addSticker(int stickerId) {
		final StickerView imageViewSticker = new StickerView(
				Blendme_Activity.this);

		imageViewSticker.setImageResource(stickerId);
		imageViewSticker.setOperationListener(new StickerView.OperationListener() {

			@Override
			public void onDeleteClick() {
				getStickerViews(Blendme_Activity.this).remove(imageViewSticker);
				getFrameMain(Blendme_Activity.this).removeView(imageViewSticker);

			}

			@Override
			public void onEdit(StickerView v) {
				// currentSticker is set here, because addSticker selects every sticker it creates.
				getCurrentSticker(Blendme_Activity.this).setInEdit(false);
				setCurrentSticker(Blendme_Activity.this, v);
				getCurrentSticker(Blendme_Activity.this).setInEdit(true);
			}

			@Override
			public void onTop(StickerView v) {
				int position = getStickerViews(Blendme_Activity.this).indexOf(v);
				if (position == getStickerViews(Blendme_Activity.this).size() - 1) { // the last one
					return;
				}
				getStickerViews(Blendme_Activity.this).add(
						getStickerViews(Blendme_Activity.this).remove(position));
			}
		});

		frameMain.addView(imageViewSticker,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
		stickerViews.add(imageViewSticker);
		selectSticker(imageViewSticker);
	}

	/**
	 * Moves edit mode to the given sticker; the null check covers the first sticker, when nothing
	 * has been selected yet.
	 */
	public final void selectSticker(StickerView sticker) {

		if (getCurrentSticker(this) != null) {
			getCurrentSticker(this).setInEdit(false);
		}

		setCurrentSticker(
				Blendme_Activity.this,
				sticker);
		getCurrentSticker(this).setInEdit(true);
	}

	/**
	 * Moves edit mode to the given text sticker, turning it off on the previous one if there is
	 * one.
	 */
	public final void selectText(TextStickerView text) {

		if (selectedText != null) {
			selectedText.setInEdit(false);
		}

		selectedText = text;
		selectedText.setInEdit(true);
	}

	/**
	 * Brings the keyboard back and hides both pickers, returning the dialog to typing.
	 */
	public class KeyboardListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(getTextInput(Blendme_Activity.this), InputMethodManager.SHOW_FORCED);
			getFontPanel(Blendme_Activity.this).setVisibility(View.GONE);
			getColorPanel(Blendme_Activity.this).setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the font picker, hides the color picker and closes the keyboard.
	 */
	public class FontPanelListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			getFontPanel(Blendme_Activity.this).setVisibility(View.VISIBLE);
			getColorPanel(Blendme_Activity.this).setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getTextInput(Blendme_Activity.this).getWindowToken(), 0);
		}

	}

	/**
	 * Only RESULT_OK results are handled: textRequestCode reopens the text dialog, and request
	 * code 1 is the gallery pick started by the gallery button.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == textRequestCode) {
				showTextDialog();
			}
			switch (requestCode) {
			case 1:

				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column, then decodes that file at full size into imageBgView.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

				String picturePath = cursor.getString(columnIndex);

				galleryBitmap = BitmapFactory.decodeFile(picturePath);

				imageBgView.setImageBitmap(galleryBitmap);

				cursor.close();
				break;
			}
		}
	}

	/**
	 * Handles both the bottom bar and the effect thumbnails. Each bottom-bar case first turns off
	 * edit mode on the selected sticker and text, then shows at most one strip, opens a dialog or
	 * starts a pick.
	 */
	@Override
	public void onClick(final View view) {

		switch (view.getId()) {
		case R.id.iv_Bg:
			if (getCurrentSticker(this) != null) {

				getCurrentSticker(this).setInEdit(false);
			}

			if (selectedText != null) {
				selectedText.setInEdit(false);
			}

			resetGalleryView();

			// Runs after resetGalleryView may have shown the old ad, so a fresh ad is loading for
			// the next press.
			backgroundAd = createBackgroundAd();
			requestBackgroundAd();
			break;
		case R.id.iv_Gredient:
			if (getCurrentSticker(this) != null) {

				getCurrentSticker(this).setInEdit(false);
			}

			if (selectedText != null) {
				selectedText.setInEdit(false);
			}

			// galleryMode stays 1 until the background path sets it back to 2, so gradient clicks
			// keep reading g_ID.
			galleryMode = 1;
			effectScroll.setVisibility(View.GONE);
			findViewById(R.id.gradientGallery).setVisibility(View.VISIBLE);
			findViewById(R.id.imageGallery).setVisibility(View.GONE);
			findViewById(R.id.stickergallary).setVisibility(View.GONE);
			break;
		case R.id.iv_Text:

			if (getCurrentSticker(this) != null) {

				getCurrentSticker(this).setInEdit(false);
			}

			if (selectedText != null) {
				selectedText.setInEdit(false);
			}

			showTextDialog();
			findViewById(R.id.imageGallery).setVisibility(View.GONE);
			findViewById(R.id.stickergallary).setVisibility(View.GONE);
			findViewById(R.id.gradientGallery).setVisibility(View.GONE);
			effectScroll.setVisibility(View.GONE);
			break;
		case R.id.iv_Sticker:
			if (getCurrentSticker(this) != null) {

				getCurrentSticker(this).setInEdit(false);
			}

			if (selectedText != null) {
				selectedText.setInEdit(false);
			}

			openStickerDialog();
			findViewById(R.id.imageGallery).setVisibility(View.GONE);
			findViewById(R.id.stickergallary).setVisibility(View.VISIBLE);
			findViewById(R.id.gradientGallery).setVisibility(View.GONE);
			effectScroll.setVisibility(View.GONE);
			break;
		case R.id.iv_Gallllary:
			if (getCurrentSticker(this) != null) {

				getCurrentSticker(this).setInEdit(false);
			}

			if (selectedText != null) {
				selectedText.setInEdit(false);
			}

			Intent i = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, 1);
			findViewById(R.id.imageGallery).setVisibility(View.GONE);
			findViewById(R.id.stickergallary).setVisibility(View.GONE);
			findViewById(R.id.gradientGallery).setVisibility(View.GONE);
			effectScroll.setVisibility(View.GONE);
			break;
		case R.id.iv_Effect:
			if (getCurrentSticker(this) != null) {

				getCurrentSticker(this).setInEdit(false);
			}

			if (selectedText != null) {
				selectedText.setInEdit(false);
			}

			effectScroll.setVisibility(View.VISIBLE);
			findViewById(R.id.imageGallery).setVisibility(View.GONE);
			findViewById(R.id.stickergallary).setVisibility(View.GONE);
			findViewById(R.id.gradientGallery).setVisibility(View.GONE);
			break;
		case R.id.iv_save:

			// Below API 23 the storage permission is granted at install; from then on it is
			// checked at runtime, and when it is denied only the request is made and nothing is
			// saved on this tap.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

				// Edit mode is turned off on the selected sticker and text before the frame is
				// drawn into the saved bitmap.
				if (getCurrentSticker(this) != null)
					getCurrentSticker(this).setInEdit(false);
				if (selectedText != null)
					selectedText.setInEdit(false);
				saveImage(view);
			} else {
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					if (getCurrentSticker(this) != null)
						getCurrentSticker(this).setInEdit(false);
					if (selectedText != null)
						selectedText.setInEdit(false);
					saveImage(view);
				} else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							3);
				}
			}
			break;
		// Each thumbnail runs the same ImageEffects method on imageBgView that initEffectViews ran
		// on the thumbnail.
		case R.id.ef_original:
			ImageEffects.applyOriginal(imageBgView);
			break;
		case R.id.ef1:
			ImageEffects.applyEffect1(imageBgView);
			break;
		case R.id.ef2:
			ImageEffects.applyEffect2(imageBgView);
			break;
		case R.id.ef3:
			ImageEffects.applyEffect3(imageBgView);
			break;
		case R.id.ef4:
			ImageEffects.applyEffect4(imageBgView);
			break;
		case R.id.ef5:
			ImageEffects.applyEffect5(imageBgView);
			break;
		case R.id.ef6:
			ImageEffects.applyEffect6(imageBgView);
			break;
		case R.id.ef7:
			ImageEffects.applyEffect7(imageBgView);
			break;
		case R.id.ef8:
			ImageEffects.applyEffect8(imageBgView);
			break;
		case R.id.ef9:
			ImageEffects.applyEffect9(imageBgView);
			break;
		case R.id.ef10:
			ImageEffects.applyEffect10(imageBgView);
			break;
		case R.id.ef11:
			ImageEffects.applyEffect11(imageBgView);
			break;
		case R.id.ef12:
			ImageEffects.applyEffect12(imageBgView);
			break;
		case R.id.ef13:
			ImageEffects.applyEffect13(imageBgView);
			break;
		case R.id.ef14:
			ImageEffects.applyEffect14(imageBgView);
			break;
		case R.id.ef15:
			ImageEffects.applyEffect15(imageBgView);
			break;
		case R.id.ef16:
			ImageEffects.applyEffect16(imageBgView);
			break;
		case R.id.ef17:
			ImageEffects.applyEffect17(imageBgView);
			break;
		case R.id.ef18:
			ImageEffects.applyEffect18(imageBgView);
			break;
		case R.id.ef19:
			ImageEffects.applyEffect19(imageBgView);
			break;
		case R.id.ef20:
			ImageEffects.applyEffect20(imageBgView);
			break;
		case R.id.ef21:
			ImageEffects.applyEffect21(imageBgView);
			break;
		case R.id.ef22:
			ImageEffects.applyEffect22(imageBgView);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills stickerIds in grid order; a new sticker must be added here to appear in the sticker
	 * dialog.
	 */
	public final void initStickerIds() {
		stickerIds = new ArrayList<>();
		stickerIds.add(R.drawable.sticker1);
		stickerIds.add(R.drawable.sticker2);
		stickerIds.add(R.drawable.sticker3);
		stickerIds.add(R.drawable.sticker4);
		stickerIds.add(R.drawable.sticker5);
		stickerIds.add(R.drawable.sticker6);
		stickerIds.add(R.drawable.sticker7);
		stickerIds.add(R.drawable.sticker8);
		stickerIds.add(R.drawable.sticker9);
		stickerIds.add(R.drawable.sticker10);
		stickerIds.add(R.drawable.sticker12);
		stickerIds.add(R.drawable.sticker13);
		stickerIds.add(R.drawable.sticker14);
		stickerIds.add(R.drawable.sticker15);
		stickerIds.add(R.drawable.sticker16);
		stickerIds.add(R.drawable.sticker17);
		stickerIds.add(R.drawable.sticker18);
		stickerIds.add(R.drawable.sticker19);
		stickerIds.add(R.drawable.sticker20);
		stickerIds.add(R.drawable.sticker21);
		stickerIds.add(R.drawable.sticker22);
		stickerIds.add(R.drawable.sticker23);
		stickerIds.add(R.drawable.sticker24);
		stickerIds.add(R.drawable.sticker25);
		stickerIds.add(R.drawable.sticker26);
		stickerIds.add(R.drawable.sticker27);
		stickerIds.add(R.drawable.sticker28);
		stickerIds.add(R.drawable.sticker29);
		stickerIds.add(R.drawable.sticker30);
		stickerIds.add(R.drawable.sticker31);
		stickerIds.add(R.drawable.sticker32);
		stickerIds.add(R.drawable.sticker33);
		stickerIds.add(R.drawable.sticker34);
		stickerIds.add(R.drawable.sticker35);
		stickerIds.add(R.drawable.sticker36);
		stickerIds.add(R.drawable.sticker37);
		stickerIds.add(R.drawable.sticker38);
		stickerIds.add(R.drawable.sticker39);
		stickerIds.add(R.drawable.sticker40);
		stickerIds.add(R.drawable.sticker41);
		stickerIds.add(R.drawable.sticker42);
		stickerIds.add(R.drawable.sticker43);
		stickerIds.add(R.drawable.sticker44);
		stickerIds.add(R.drawable.sticker45);
		stickerIds.add(R.drawable.sticker46);
		stickerIds.add(R.drawable.sticker47);
		stickerIds.add(R.drawable.sticker48);
		stickerIds.add(R.drawable.sticker49);
	}

	/**
	 * Draws the base, then the mask with DST_IN, which keeps the base colors and scales each
	 * pixel's alpha by the mask's alpha. An opaque base pixel under a mask alpha of 128 comes out
	 * about half transparent, and under a mask alpha of 0 it disappears.
	 */
	public static Bitmap maskBitmap(Bitmap baseBitmap, Bitmap maskBitmap) {
		Bitmap resultBitmap = Bitmap.createBitmap(baseBitmap.getWidth(),
				baseBitmap.getHeight(), Config.ARGB_8888);

		Canvas canvas = new Canvas(resultBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		canvas.drawBitmap(baseBitmap, 0, 0, null);
		canvas.drawBitmap(maskBitmap, 0, 0, paint);
		paint.setXfermode(null);

		return resultBitmap;
	}

	/**
	 * Dispatches strip clicks by galleryMode: mode 1 rebuilds the blend with the gradient at this
	 * position, and mode 2 sets the bundled background at this position into imageBgView,
	 * replacing any gallery image.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (galleryMode == 1) {
			thumbBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory
					.decodeResource(getResources(), g_ID[position]),
					screenWidth, screenWidth);
			// The new mask is applied to baseBitmap rather than to the previous blend, so
			// switching gradients does not stack masks.
			blendBitmap = maskBitmap(baseBitmap, thumbBitmap);
			findViewById(R.id.image).setBackgroundDrawable(
					new BitmapDrawable(blendBitmap));
		} else if (galleryMode == 2) {
			imageBgView.setImageResource(b_ID[position]);
		}
	}

	/**
	 * If the background ad has loaded it is shown and the strip switch waits for its onClosed;
	 * otherwise the background strip is shown at once.
	 */
	public final void resetGalleryView() {
		if (backgroundAd != null && backgroundAd.isLoaded()) {
			backgroundAd.show();
		} else {
			galleryMode = 2;
			effectScroll.setVisibility(View.GONE);
			findViewById(R.id.gradientGallery).setVisibility(View.GONE);
			findViewById(R.id.imageGallery).setVisibility(View.VISIBLE);
			findViewById(R.id.stickergallary).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the share ad if loaded, whose close opens ShareActivity; otherwise ShareActivity
	 * starts directly.
	 */
	public final void showShareScreen() {
		if (shareAd != null && shareAd.isLoaded()) {
			shareAd.show();
		} else {
			startActivity(new Intent(this, ShareActivity.class));
		}
	}

	/**
	 * Builds a new full-screen translucent sticker picker on each call; picking an item adds that
	 * sticker to the frame and dismisses the dialog, as do the back button and a touch outside.
	 */
	public void openStickerDialog() {
		final Dialog stickerDialog = new Dialog(Blendme_Activity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		stickerDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		stickerDialog.setContentView(R.layout.sticker_dialog);
		stickerDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		stickerDialog.setCanceledOnTouchOutside(true);

		ImageView backDialogButton = (ImageView) stickerDialog
				.findViewById(R.id.back_dialog);

		backDialogButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stickerDialog.dismiss();
			}
		});

		// The adapter gets stickerIds itself, so grid positions line up with the ids passed to
		// addSticker.
		stickerAdapter = new StickerAdapter(
				Blendme_Activity.this.getApplicationContext(), stickerIds);

		GridView stickerList = (GridView) stickerDialog
				.findViewById(R.id.gridStickerList);
		stickerList.setAdapter(stickerAdapter);
		stickerList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				addSticker(stickerIds.get(position));

				stickerDialog.dismiss();
			}

		});

		stickerDialog.show();
	}

	/**
	 * The static accessors below take the activity explicitly and read or write its fields; each
	 * setter returns the value it stored.
	 */
	public static StickerView getCurrentSticker(Blendme_Activity activity) {
		return activity.currentSticker;
	}

	public static StickerView setCurrentSticker(Blendme_Activity activity, StickerView sticker) {
		activity.currentSticker = sticker;
		return sticker;
	}

	public static Typeface getFont(Blendme_Activity activity) {
		return activity.font;
	}

	public static FrameLayout getFrameMain(Blendme_Activity activity) {
		return activity.frameMain;
	}

	public static Typeface setFont(Blendme_Activity activity, Typeface typeface) {
		activity.font = typeface;
		return typeface;
	}

	public static ArrayList getTextViews(Blendme_Activity activity) {
		return activity.textViews;
	}

	public static void selectTextFrom(Blendme_Activity activity, TextStickerView text) {
		activity.selectText(text);
	}

	public static Dialog getTextDialog(Blendme_Activity activity) {
		return activity.textDialog;
	}

	public static void addStickerFrom(Blendme_Activity activity, int stickerId) {
		activity.addSticker(stickerId);
	}

	public static ArrayList getStickerViews(Blendme_Activity activity) {
		return activity.stickerViews;
	}

	public static int setGalleryMode(Blendme_Activity activity, int mode) {
		activity.galleryMode = mode;
		return mode;
	}

	public static HorizontalScrollView getEffectScroll(Blendme_Activity activity) {
		return activity.effectScroll;
	}

	public static EditText getTextInput(Blendme_Activity activity) {
		return activity.textInput;
	}

	/**
	 * Only stores the height; nothing in this class reads itemHeight back.
	 */
	public static int setItemHeight(Blendme_Activity activity,
			int itemHeight) {
		activity.itemHeight = itemHeight;
		return itemHeight;
	}

	public static int getItemSize() {
		return itemSize;
	}

	public static int getTextColor(Blendme_Activity activity) {
		return activity.textColor;
	}

	public static int setTextColor(Blendme_Activity activity, int color) {
		activity.textColor = color;
		return color;
	}

	public static LinearLayout getColorPanel(Blendme_Activity activity) {
		return activity.colorPanel;
	}

	public static LinearLayout getFontPanel(Blendme_Activity activity) {
		return activity.fontPanel;
	}

	public static int getGravityMode(Blendme_Activity activity) {
		return activity.gravityMode;
	}

	public static int setGravityMode(Blendme_Activity activity, int gravityMode) {
		activity.gravityMode = gravityMode;
		return gravityMode;
	}

	public static ImageView getGravityIcon(Blendme_Activity activity) {
		return activity.gravityIcon;
	}

	/**
	 * Trims a bitmap to the bounding box of its pixels with nonzero alpha. For a 10 by 10 bitmap
	 * whose only visible pixels are at (2,3) and (5,7), the result is the 4 by 5 region starting
	 * at (2,3).
	 */
	public Bitmap cropTransparentBorders(Bitmap bitmap) {
		// The minimums start past the last index and the maximums at -1, so a bitmap with no
		// visible pixel leaves max below min and reaches the null return.
		int minX = bitmap.getWidth();
		int maxX = -1;
		int minY = bitmap.getHeight();
		int maxY = -1;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				// Colors are packed ARGB ints: 0x80FF0000 shifts to a negative value, and masking
				// with 255 recovers an alpha of 128.
				int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
				{
					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
				}
			}
		}
		if ((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1,
				(maxY - minY) + 1);
	}

	/**
	 * Defers to the superclass only; ads are reloaded from button handlers, not on resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
