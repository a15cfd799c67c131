/*
 * Pins the exact per-pixel arithmetic of MainAct's blend methods by feeding them one-row bitmaps
 * of chosen opaque colours and comparing every output pixel. The activity is only built, never
 * created, since the blends are called directly on bitmaps.
 */
package adib.naghashi.ziba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The pixel rules of the editor's blends, on opaque pixels. */
@RunWith(RobolectricTestRunner.class)
public class BlendRulesTest {
	private final MainAct main = Robolectric.buildActivity(MainAct.class).get();

	/**
	 * Builds a one-pixel-high ARGB_8888 bitmap holding the given colours left to right, one pixel
	 * each.
	 */
	private static Bitmap pixels(int... colors) {
		return Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888);
	}

	private static int[] pixelsOf(Bitmap b) {
		int[] out = new int[b.getWidth()];
		b.getPixels(out, 0, b.getWidth(), 0, 0, b.getWidth(), 1);
		return out;
	}

	@Test
	public void colourDodgeDividesByTheInvertedImageAndCapsAt255() {
		// image (source) 55, 155, 255 under mask (layer) 50, 100, 7
		Bitmap result = main.ColorDodgeBlendPenE(pixels(Color.rgb(55, 155, 255)), pixels(Color.rgb(50, 100, 7)));
		// These values fit mask * 256 / (255 - image) capped at 255: red 50 * 256 / 200 = 64,
		// green 100 * 256 / 100 = 256 capped to 255, and an image channel of 255 gives 255.
		assertArrayEquals(new int[] { Color.rgb(64, 255, 255) }, pixelsOf(result));
	}

	@Test
	public void overlaysSplitAtHalfAndKeepTheBaseUnderTransparentTexture() {
		// blackboard overlay: mask 100 on image 64 gives 50, mask 200 on image 200 gives 232
		Bitmap board = main.ColorDodgeBlendBBE(pixels(Color.rgb(64, 200, 64)), pixels(Color.rgb(100, 200, 100)));
		// Both channels fit an overlay split on the image value: below half, 2 * 64 * 100 / 255 =
		// 50.2 gives 50; above half, 255 minus 2 * 55 * 55 / 255 truncated to 23 gives 232.
		assertArrayEquals(new int[] { Color.rgb(50, 232, 50) }, pixelsOf(board));

		// texture overlay: base 100 under 200 gives 156, base 200 under 100 gives 189
		Bitmap base = pixels(Color.rgb(100, 200, 100), Color.rgb(10, 20, 30));
		Bitmap texture = pixels(Color.rgb(200, 100, 200), Color.TRANSPARENT);
		// overlay is reached by name through ReflectionHelpers, so renaming it or changing its two
		// Bitmap parameters fails only when this test runs.
		Bitmap result = ReflectionHelpers.callInstanceMethod(main, "overlay",
				ClassParameter.from(Bitmap.class, base), ClassParameter.from(Bitmap.class, texture));
		// The first pixel splits on the base value the same way: 2 * 100 * 200 / 255 = 156.9 gives
		// 156, and 255 minus 2 * 55 * 155 / 255 truncated to 66 gives 189; the second pixel keeps
		// the base because its texture pixel is transparent.
		assertArrayEquals(new int[] { Color.rgb(156, 189, 156), Color.rgb(10, 20, 30) }, pixelsOf(result));
	}

	@Test
	public void oilRoundsToTheNearestMultipleAndClampKeepsChannelsInRange() {
		// layer 130, 180, 7 rounded to multiples of source 100, 100, 5
		Bitmap oil = main.colorDodgeBlendBitmapPreE(pixels(Color.rgb(100, 100, 5)), pixels(Color.rgb(130, 180, 7)));
		assertArrayEquals(new int[] { Color.rgb(100, 200, 10) }, pixelsOf(oil));
		Bitmap zero = main.colorDodgeBlendBitmapPreE(pixels(Color.rgb(0, 0, 0)), pixels(Color.rgb(9, 9, 9)));
		assertArrayEquals(new int[] { Color.rgb(8, 8, 8) }, pixelsOf(zero));
		// 250 against 150 rounds to 300, and 0 against 0 to -1: both stay inside 0..255
		Bitmap over = main.colorDodgeBlendBitmapPreE(pixels(Color.rgb(150, 0, 5)), pixels(Color.rgb(250, 0, 7)));
		// Red lands at 255 rather than 300 and green at 0 rather than -1, showing the clamp at
		// both ends.
		assertArrayEquals(new int[] { Color.rgb(255, 0, 10) }, pixelsOf(over));

		// clamp bounds any int to 0..255 and passes values already inside through unchanged.
		assertEquals(255, main.clamp(300));
		assertEquals(0, main.clamp(-4));
		assertEquals(77, main.clamp(77));
	}
}
