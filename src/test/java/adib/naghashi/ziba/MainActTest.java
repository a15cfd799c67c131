/*
 * Checks MainAct after it opens on a 100 x 120 cropped picture: how the picture is scaled into
 * imageviewUniversalDraw, that each preset button shows a new result with its seek bars, how
 * seek-bar releases feed gaussfloat and sharpfloat back into the preset, and the panel toggle.
 * Every wait is on the shown bitmap's identity, since effects finish in background work and
 * install a new Bitmap object when done.
 */
package adib.naghashi.ziba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {
	private MainAct main;

	@Before
	public void openOnCroppedPicture() throws Exception {
		main = Host.openEditor();
	}

	private Bitmap shown() {
		// imageviewUniversalDraw is static, so this reads the view of the most recently created
		// editor.
		return ((BitmapDrawable) MainAct.imageviewUniversalDraw.getDrawable()).getBitmap();
	}

	/** Clicks view id and waits until the picture shown changes. */
	private Bitmap clickForResult(int id) throws Exception {
		Bitmap before = shown();
		main.findViewById(id).performClick();
		// Compares by reference: a preset counts as done once a different Bitmap object is shown,
		// even if its pixels happen to match.
		Host.idleUntil(() -> shown() != before);
		return shown();
	}

	private void release(SeekBar bar, int progress) throws Exception {
		Bitmap before = shown();
		bar.setProgress(progress);
		// setProgress does not call onStopTrackingTouch, so the release is delivered to the
		// listener by hand.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Host.idleUntil(() -> shown() != before);
	}

	@Test
	public void opensOnThePictureScaledToTheViewAndRunsTheDefaultChain() {
		int h = MainAct.imageviewUniversalDraw.getHeight();
		// The opening picture is bmpa itself, scaled to the view's full height: a height of 254
		// gives a width of (int) (100 * 254 / 120f) = 211.
		assertSame(MainAct.bmpa, shown());
		assertEquals(h, shown().getHeight());
		assertEquals((int) (100 * ((float) h / 120)), shown().getWidth());
		// The bottom-right pixel still carries the source's last pixel, so no edge of the picture
		// is cut off.
		assertEquals(CropPic.bGen.getPixel(99, 119), shown().getPixel(shown().getWidth() - 1, h - 1));
		assertEquals(View.VISIBLE, MainAct.imageviewUniversalDraw.getVisibility());
		for (Bitmap b : new Bitmap[] { main.bmpA, main.bmpB, main.bmpC }) {
			assertEquals(shown().getWidth(), b.getWidth());
		}
	}

	@Test
	public void everyPresetShowsItsOwnResultFromThePicture() throws Exception {
		// view, its selected background, 2: both seek bars shown, 1: the lower one, 0: bars untouched
		int[][] presets = { { R.id.b1, R.drawable.sketch_s, 2 }, { R.id.bpencilDefault, R.drawable.fine_s, 1 },
				{ R.id.b3, R.drawable.soft_s, 0 }, { R.id.bPencil_Hard, R.drawable.hard_s, 2 },
				{ R.id.bpencilCrayonCross, R.drawable.jickjack_s, 1 }, { R.id.bpencilMoneyOld, R.drawable.old_s, 1 },
				{ R.id.bpencilSpecia, R.drawable.sepia_s, 1 }, { R.id.bpencilDotted, R.drawable.crayon_s, 1 },
				{ R.id.bpencilCrayonVertical, R.drawable.sample_s, 1 }, { R.id.bBlackBoard, R.drawable.blackboard_s, 0 },
				{ R.id.bBWIzaadEffect, R.drawable.cross_s, 1 }, { R.id.bOilPaint, R.drawable.oilpaint_s, 0 },
				{ R.id.bColorPencilDefault, R.drawable.pencil_s, 1 }, { R.id.bColorSketchSharp, R.drawable.pencil2_s, 2 },
				{ R.id.bColorHard, R.drawable.hard_color_s, 2 }, { R.id.bColorSketchSmooth, R.drawable.smooth_s, 0 },
				{ R.id.bColorCrayonCross, R.drawable.jickjack_color_s, 1 }, { R.id.bColorCrayonVertical, R.drawable.wax_s, 1 },
				{ R.id.bColorBoard, R.drawable.blackboard_color_s, 0 }, { R.id.bColorSpecia, R.drawable.sepia_color_s, 1 },
				{ R.id.bColorWaterAzulado, R.drawable.effect1_s, 1 }, { R.id.bColorWaterRojizo, R.drawable.effect2_s, 1 },
				{ R.id.bColorWaterAcroIRIS, R.drawable.effect3_s, 1 }, { R.id.bColorSketchDotted, R.drawable.dotted_s, 1 },
				{ R.id.bColorIzaadEffect, R.drawable.cross_color_s, 1 }, { R.id.bColorOilPaint, R.drawable.oilpaint_color_s, 0 } };
		// Presets are clicked in turn without a reset, so each must show a fresh Bitmap the size
		// of bmpa even right after another preset.
		for (int[] preset : presets) {
			String name = main.getResources().getResourceEntryName(preset[0]);
			Bitmap result = clickForResult(preset[0]);
			assertNotSame(name, MainAct.bmpa, result);
			assertEquals(name, MainAct.bmpa.getWidth(), result.getWidth());
			assertEquals(name, MainAct.bmpa.getHeight(), result.getHeight());
			assertEquals(name, View.VISIBLE, MainAct.imageviewUniversalDraw.getVisibility());
			// getDrawable returns a new Drawable each time, so constant states are compared to
			// tell that the button's background is its selected resource.
			assertSame(name, main.getDrawable(preset[1]).getConstantState(),
					main.findViewById(preset[0]).getBackground().getConstantState());
			// 1 and 2 check the lower bar, only 2 also checks the upper, and 0 asserts nothing
			// about the bars.
			if (preset[2] > 0) {
				assertEquals(name, View.VISIBLE, main.lowerSeekbarLinearLayout.getVisibility());
			}
			if (preset[2] > 1) {
				assertEquals(name, View.VISIBLE, main.upperSeekbarLinearLayout.getVisibility());
			}
		}
	}

	@Test
	public void releasingASeekBarRerunsThePresetWithTheNewValue() throws Exception {
		clickForResult(R.id.bPencil_Hard);
		// Hard takes the bar values without scaling: gaussfloat 90 and sharpfloat 12, and an upper
		// release at 60 gives 60.
		assertEquals(90, main.gaussfloat, 0);
		assertEquals(12, main.sharpfloat, 0);
		release(main.seekbarUpper, 60);
		assertEquals(60, main.gaussfloat, 0);
		clickForResult(R.id.b1);
		// b1 divides the lower bar by 10, truncating: 45 gives 4.
		release(main.seekbarLower, 45);
		assertEquals(4, main.sharpfloat, 0);

		// the black-and-white cross reruns in black and white, so an unchanged bar gives the same picture
		Bitmap cross = clickForResult(R.id.bBWIzaadEffect);
		release(main.seekbarLower, 30);
		// sameAs compares pixels, since the rerun shows a new Bitmap object.
		assertTrue(cross.sameAs(shown()));
	}

	@Test
	public void presetsApplyTheirFactorsWhenTheBarsAlreadySitThere() throws Exception {
		clickForResult(R.id.bpencilDefault);
		assertEquals(80, main.gaussfloat, 0);
		// the same 40 and 30 on the bars, now times 5 and divided by 10
		clickForResult(R.id.b1);
		assertEquals(200, main.gaussfloat, 0);
		assertEquals(3, main.sharpfloat, 0);
	}

	@Test
	public void scalesOnceLaidOutAlongTheSideThatLimitsTheFit() throws Exception {
		int w = MainAct.imageviewUniversalDraw.getWidth(), h = MainAct.imageviewUniversalDraw.getHeight();
		// in the 320 x 254 view, 160 x 108: more spare pixels across (160) than down (146), yet
		// the width limits the fit (2 against 2.35)
		assertEquals(320, w);
		assertEquals(254, h);
		// The fit factors are 320 / 160 = 2 and 254 / 108 = 2.35; the smaller one, 2, gives 320 x
		// 216.
		CropPic.bGen = Host.picture(160, 108);
		// created only: the scaling waits for the first layout pass
		ActivityController<MainAct> editor = Robolectric.buildActivity(MainAct.class).create();
		// Sleeping and idling while only created gives any early work a chance to run, so the
		// later size shows the scaling waited for layout.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// start, resume and visible attach the window and run the first layout pass, which sets
		// off the scaling.
		MainAct laidOut = editor.start().resume().visible().get();
		Host.idleUntil(() -> laidOut.bmpD != null);
		assertEquals(320, MainAct.bmpa.getWidth());
		assertEquals(216, MainAct.bmpa.getHeight());
	}

	@Test
	public void toggleSwitchesBlackAndWhiteAndColourPanels() {
		// Each click swaps which panel is shown, so two clicks return to black and white.
		main.toggleButton.performClick();
		assertEquals(View.GONE, main.BWLinearlayout.getVisibility());
		assertEquals(View.VISIBLE, main.ColorLinearlayout.getVisibility());
		main.toggleButton.performClick();
		assertEquals(View.VISIBLE, main.BWLinearlayout.getVisibility());
		assertEquals(View.GONE, main.ColorLinearlayout.getVisibility());
	}
}
