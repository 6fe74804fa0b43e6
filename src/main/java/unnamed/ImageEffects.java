/*
 * Builds a ColorMatrix from a few helpers and sets it as the ImageView's colour filter.
 * setColorFilter replaces any earlier filter, so effects never stack and applyOriginal undoes
 * whichever one is on. Compound effects chain helpers with then, which applies them in order. Only
 * the drawing changes; the underlying bitmap is left alone.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour effects on what an ImageView draws: each is its own colour matrix filter. */
public final class ImageEffects {

	private static void apply(ImageView view, ColorMatrix matrix) {
		view.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

	private static ColorMatrix saturation(float s) {
		ColorMatrix m = new ColorMatrix();
		m.setSaturation(s);
		return m;
	}

	private static ColorMatrix scale(float r, float g, float b) {
		ColorMatrix m = new ColorMatrix();
		// An alpha factor of 1 leaves transparency untouched.
		m.setScale(r, g, b, 1);
		return m;
	}

	/** Scales each channel by c around mid-grey, then adds offset. */
	private static ColorMatrix contrast(float c, float offset) {
		// Each channel comes out as c·v + 128(1 − c) + offset, so mid-grey 128 maps to 128 +
		// offset. For invert, contrast(-1, 0) gives t = 256, so 200 becomes 56. For faded,
		// contrast(0.6, 30) gives t = 81.2, so 0 becomes 81.2 and 255 becomes 234.2.
		float t = 128 * (1 - c) + offset;
		return new ColorMatrix(new float[] { c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0 });
	}

	/** Sends red, green and blue to the channels at r, g and b (0 red, 1 green, 2 blue). */
	private static ColorMatrix channels(int r, int g, int b) {
		float[] m = new float[20];
		// Each output row gets a 1 in the column of its source channel, and m[18] keeps alpha. The
		// three arguments must be a permutation of 0, 1, 2: a repeat would add two inputs into one
		// channel and leave another channel black.
		m[r * 5] = m[g * 5 + 1] = m[b * 5 + 2] = m[18] = 1;
		return new ColorMatrix(m);
	}

	private static ColorMatrix rotate(int axis, float degrees) {
		ColorMatrix m = new ColorMatrix();
		// For setRotate, axis 0, 1, 2 is red, green, blue, and degrees turns the hue about that
		// axis.
		m.setRotate(axis, degrees);
		return m;
	}

	private static ColorMatrix then(ColorMatrix first, ColorMatrix second) {
		// Mutates and returns first. postConcat runs second after first, so saturation(0) followed
		// by a scale tints the grey, while the reverse order would wash the tint out again.
		first.postConcat(second);
		return first;
	}

	public static void applyOriginal(ImageView view) {
		view.clearColorFilter();
	}

	/** Grey. */
	public static void applyEffect1(ImageView view) {
		apply(view, saturation(0));
	}

	/** Sepia. */
	public static void applyEffect2(ImageView view) {
		apply(view, then(saturation(0), scale(1f, 0.85f, 0.65f)));
	}

	/** Invert. */
	public static void applyEffect3(ImageView view) {
		apply(view, contrast(-1, 0));
	}

	/** Vivid. */
	public static void applyEffect4(ImageView view) {
		apply(view, saturation(2));
	}

	/** Muted. */
	public static void applyEffect5(ImageView view) {
		apply(view, saturation(0.4f));
	}

	/** Warm. */
	public static void applyEffect6(ImageView view) {
		apply(view, scale(1.2f, 1f, 0.75f));
	}

	/** Cool. */
	public static void applyEffect7(ImageView view) {
		apply(view, scale(0.75f, 1f, 1.2f));
	}

	/** Green tint. */
	public static void applyEffect8(ImageView view) {
		apply(view, scale(0.8f, 1.2f, 0.8f));
	}

	/** Purple tint. */
	public static void applyEffect9(ImageView view) {
		apply(view, scale(1.1f, 0.7f, 1.2f));
	}

	/** Red, green, blue to green, blue, red. */
	public static void applyEffect10(ImageView view) {
		apply(view, channels(1, 2, 0));
	}

	/** Red, green, blue to blue, red, green. */
	public static void applyEffect11(ImageView view) {
		apply(view, channels(2, 0, 1));
	}

	/** Red and blue swapped. */
	public static void applyEffect12(ImageView view) {
		apply(view, channels(2, 1, 0));
	}

	/** High contrast. */
	public static void applyEffect13(ImageView view) {
		apply(view, contrast(1.6f, 0));
	}

	/** Faded. */
	public static void applyEffect14(ImageView view) {
		apply(view, contrast(0.6f, 30));
	}

	/** Bright. */
	public static void applyEffect15(ImageView view) {
		apply(view, contrast(1, 50));
	}

	/** Dark. */
	public static void applyEffect16(ImageView view) {
		apply(view, scale(0.6f, 0.6f, 0.6f));
	}

	/** Black and white, high contrast. */
	public static void applyEffect17(ImageView view) {
		apply(view, then(saturation(0), contrast(2, 0)));
	}

	/** Blue duotone. */
	public static void applyEffect18(ImageView view) {
		apply(view, then(saturation(0), scale(0.5f, 0.8f, 1.2f)));
	}

	/** Night vision. */
	public static void applyEffect19(ImageView view) {
		apply(view, then(saturation(0), scale(0.2f, 1.3f, 0.2f)));
	}

	/** Hue turned about the red axis. */
	public static void applyEffect20(ImageView view) {
		apply(view, rotate(0, 60));
	}

	/** Hue turned about the blue axis. */
	public static void applyEffect21(ImageView view) {
		apply(view, rotate(2, 120));
	}

	/** Inverted grey. */
	public static void applyEffect22(ImageView view) {
		apply(view, then(saturation(0), contrast(-1, 0)));
	}
}
