/*
 * Drives the editor's sticker and text tools through their dialogs and touches on the main frame.
 * Results are checked by the frame's children, the editor's current selection and what gets drawn.
 * (cx, cy) is the frame's centre, where each new sticker appears. A selected sticker is recognised
 * by its handle colour 15 px left of its top-left corner. The last test uses a lone StickerView to
 * pin down which touches reach the listener.
 */
package com.cyvetix.doubleexposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyvetix.doubleexposure.Activity.Blendme_Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.StickerView;
import unnamed.TextStickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
	/** The delete handle's colour, drawn left of a selected sticker's top-left corner. */
	private static final int HANDLE = 0xFFD32F2F;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private Blendme_Activity editor;
	private FrameLayout frame;
	private float cx, cy;

	@Before
	public void startEditor() throws Exception {
		editor = EditorHost.start(EditorHost.photo(dir.getRoot(), Color.GRAY));
		frame = editor.frameMain;
		// The frame's centre, taken after layout; new stickers are centred here because each
		// sticker view is laid over the whole frame.
		cx = frame.getWidth() / 2f;
		cy = frame.getHeight() / 2f;
	}

	private static void pick(GridView grid, int position) {
		// Clicks the cell's view as the grid would, passing the position as the id, then lets
		// posted work run.
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private StickerView addSticker(int position) {
		EditorHost.click(editor, R.id.iv_Sticker);
		Dialog dialog = ShadowDialog.getLatestDialog();
		pick((GridView) dialog.findViewById(R.id.gridStickerList), position);
		assertFalse(dialog.isShowing());
		// The newest sticker is the frame's last child, so it is drawn on top.
		return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
	}

	private void clickInDialog(int id) {
		editor.textDialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean handleShown(float left, float top) {
		// Reads one pixel 15 px left of the corner, inside the handle, which is drawn centred on
		// that corner; it matches only while the sticker is in edit.
		return EditorHost.draw(frame).getPixel((int) left - 15, (int) top) == HANDLE;
	}

	@Test
	public void stickersAreAddedSelectedDraggedAndDeleted() {
		StickerView first = addSticker(0);
		// A new sticker is selected at once.
		assertSame(first, Blendme_Activity.getCurrentSticker(editor));
		// Moves the first sticker 80 px left so the second, added at the centre, does not cover
		// it: the 96 px sticker now spans cx − 128 to cx − 32.
		EditorHost.drag(frame, cx, cy, cx - 80, cy);
		StickerView second = addSticker(5);
		assertSame(second, Blendme_Activity.getCurrentSticker(editor));
		// stickerViews keeps the order in which stickers were added.
		assertEquals(Arrays.asList(first, second), editor.stickerViews);

		// The first one now lies where it was dragged; a tap there selects it.
		EditorHost.tap(frame, cx - 80, cy);
		assertSame(first, Blendme_Activity.getCurrentSticker(editor));
		// Its delete handle sits on its top-left corner; the stickers are 96 px square.
		EditorHost.tap(frame, cx - 128, cy - 48);
		// The tap lands on the handle's centre, so it deletes: both the list and the frame lose
		// the first sticker.
		assertEquals(Arrays.asList(second), editor.stickerViews);
		assertEquals(-1, frame.indexOfChild(first));
	}

	@Test
	public void textDialogAddsStyledTextSticker() {
		EditorHost.click(editor, R.id.iv_Text);
		editor.textInput.setText("HI");
		// The font grid opens from the dialog. Picking position 1 makes it editor.font and sets it
		// on the input.
		clickInDialog(R.id.iv_fontstyle);
		GridView fonts = editor.textDialog.findViewById(R.id.gvfontlist);
		assertEquals(12, fonts.getCount());
		pick(fonts, 1);
		assertSame(editor.font, editor.textInput.getTypeface());
		clickInDialog(R.id.iv_color);
		// Colour position 0 is red.
		pick((GridView) editor.textDialog.findViewById(R.id.gvcolorlist), 0);
		assertEquals(Color.RED, editor.textInput.getCurrentTextColor());

		ImageView alignment = editor.textDialog.findViewById(R.id.iv_gravity);
		// Each click on the alignment button moves to the next of right, left and centre, and
		// swaps its icon to match.
		int[] gravities = { Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL };
		int[] icons = { R.drawable.alignright, R.drawable.alignleft, R.drawable.aligncenter };
		for (int i = 0; i < 3; i++) {
			clickInDialog(R.id.iv_gravity);
			// Only the horizontal bits are compared, so any vertical gravity is ignored.
			assertEquals(gravities[i], editor.textInput.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
			Bitmap icon = ((BitmapDrawable) alignment.getDrawable()).getBitmap();
			// The icon is compared pixel by pixel with the decoded resource.
			assertTrue(icon.sameAs(BitmapFactory.decodeResource(editor.getResources(), icons[i])));
		}

		clickInDialog(R.id.iv_done);
		assertFalse(editor.textDialog.isShowing());
		TextStickerView text = (TextStickerView) frame.getChildAt(frame.getChildCount() - 1);
		// Done closes the dialog, adds the text sticker on top and makes it selectedText.
		assertSame(text, Blendme_Activity.selectedText);
		Bitmap drawn = EditorHost.draw(text);
		// More than 50 pure red pixels show the text was rendered in the chosen colour.
		int red = 0;
		for (int x = 0; x < drawn.getWidth(); x++)
			for (int y = 0; y < drawn.getHeight(); y++)
				red += drawn.getPixel(x, y) == Color.RED ? 1 : 0;
		assertTrue(red > 50);
	}

	@Test
	public void emptyOrBlankTextIsRefused() {
		// Done with nothing typed shows the toast, adds nothing and keeps the dialog open for
		// another try.
		int children = frame.getChildCount();
		EditorHost.click(editor, R.id.iv_Text);
		clickInDialog(R.id.iv_done);
		assertEquals("text empty", ShadowToast.getTextOfLatestToast());
		assertEquals(children, frame.getChildCount());
		assertTrue(editor.textDialog.isShowing());

		// Resetting the toast means the next check can only pass on a fresh toast.
		ShadowToast.reset();
		// Text of spaces only counts as empty too.
		editor.textInput.setText("   ");
		clickInDialog(R.id.iv_done);
		assertEquals("text empty", ShadowToast.getTextOfLatestToast());
		assertEquals(children, frame.getChildCount());
	}

	@Test
	public void frameTapTakesStickerAndTextOutOfEdit() {
		addSticker(0);
		// The sticker is dragged aside so the text, added at the centre, does not cover it.
		EditorHost.drag(frame, cx, cy, cx - 80, cy);
		EditorHost.click(editor, R.id.iv_Text);
		editor.textInput.setText("HI");
		clickInDialog(R.id.iv_done);
		// Selecting the sticker leaves the text in edit as well, so both handles show.
		EditorHost.tap(frame, cx - 80, cy);
		// The text sticker is centred at (cx, cy), so its top-left corner is half its bitmap's
		// size from the centre.
		float textLeft = cx - Blendme_Activity.textBitmap.getWidth() / 2f;
		float textTop = cy - Blendme_Activity.textBitmap.getHeight() / 2f;
		assertTrue(handleShown(cx - 128, cy - 48));
		assertTrue(handleShown(textLeft, textTop));

		// A tap at (5, 5), off both stickers, takes both out of edit.
		EditorHost.tap(frame, 5, 5);
		assertFalse(handleShown(cx - 128, cy - 48));
		assertFalse(handleShown(textLeft, textTop));
	}

	@Test
	public void stickerTouchRules() {
		StickerView sticker = new StickerView(editor);
		sticker.setImageResource(R.drawable.sticker1);
		sticker.layout(0, 0, 300, 300); // the 96 px sticker lies at 102..198
		final List<String> calls = new ArrayList<>();
		sticker.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				calls.add("delete");
			}

			@Override
			public void onEdit(StickerView v) {
				calls.add("edit");
			}

			@Override
			public void onTop(StickerView v) {
				calls.add("top");
			}
		});
		int down = MotionEvent.ACTION_DOWN;

		// Outside the sticker, and on the handle's place while not in edit: not taken.
		assertFalse(EditorHost.touch(sticker, down, 20, 20, 0));
		// (95, 95) is about 9.9 px from the corner at (102, 102), so it is on the handle. Outside
		// edit the handle is ignored, and the point lies off the bitmap.
		assertFalse(EditorHost.touch(sticker, down, 95, 95, 0));
		assertEquals(Arrays.asList(), calls);
		// On the sticker: raised, and selected only when not in edit.
		assertTrue(EditorHost.touch(sticker, down, 150, 150, 0));
		// The first touch gives top and then edit; once in edit, a touch gives top only.
		sticker.setInEdit(true);
		assertTrue(EditorHost.touch(sticker, down, 150, 150, 0));
		assertEquals(Arrays.asList("top", "edit", "top"), calls);
		// On the handle in edit: deleted.
		calls.clear();
		// In edit, the same point hits the handle before anything else is tested.
		assertTrue(EditorHost.touch(sticker, down, 95, 95, 0));
		assertEquals(Arrays.asList("delete"), calls);
	}
}
