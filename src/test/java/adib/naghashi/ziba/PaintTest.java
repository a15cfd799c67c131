/*
 * Drives MainAct's paint mode: each test opens the editor, enters painting, picks red in the
 * colour dialog and confirms it, which leaves one PaintView layer in RelativePaintView. Strokes go
 * to the newest layer and that layer alone is drawn into a bitmap, so its colour, width and brush
 * can be read pixel by pixel. Releasing the lower seek bar sets a new width and adds a layer built
 * with the current brush flags, which is how each brush gets a layer of its own.
 */
package adib.naghashi.ziba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaintTest {
	private MainAct main;
	private ViewGroup layers;

	@Before
	public void openEditorInPaintMode() throws Exception {
		main = Host.openEditor();
		layers = main.findViewById(R.id.RelativePaintView);
		main.findViewById(R.id.bPaintButton).performClick();
		// The picker's listener is called directly with red, as a colour pick would; OK then
		// applies it and adds the first layer.
		main.picker.getOnColorChangedListener().onColorChanged(Color.RED);
		main.OK.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View top() {
		// The last child is the newest layer, the one that took the latest paint settings.
		return layers.getChildAt(layers.getChildCount() - 1);
	}

	/** Strokes from (20, 30) to (90, 30) on the newest layer. */
	private void stroke() {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// The down event sits at x 20 and both move and up at 90, giving one horizontal
			// segment at y 30.
			float x = action == MotionEvent.ACTION_DOWN ? 20 : 90;
			top().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 30, 0));
		}
	}

	private Bitmap drawnLayer() {
		// Only the newest layer is drawn, into a transparent bitmap, so other layers and the
		// picture do not affect its pixels.
		Bitmap b = Bitmap.createBitmap(layers.getWidth(), layers.getHeight(), Bitmap.Config.ARGB_8888);
		top().draw(new Canvas(b));
		return b;
	}

	private void release(SeekBar bar, int progress) {
		bar.setProgress(progress);
		// In paint mode a lower-bar release sets the brush width and adds a new layer.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void paintButtonOpensTheColourDialogWhoseOkAddsALayer() {
		assertEquals(View.VISIBLE, main.findViewById(R.id.paintLinearLayout).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.effectRelativeLayout).getVisibility());
		assertEquals(Color.RED, MainAct.colorchanger);
		assertEquals(40, MainAct.widthBrush);
		assertFalse(main.colorDialog.isShowing());
		assertEquals(1, layers.getChildCount());

		main.findViewById(R.id.bPaintButton).performClick();
		Dialog colours = ShadowDialog.getLatestDialog();
		assertTrue(colours.isShowing());
		colours.findViewById(R.id.cancel).performClick();
		assertFalse(colours.isShowing());
		assertEquals(1, layers.getChildCount());
	}

	@Test
	public void layersDrawStrokesOnlyWhilePaintingInTheirOwnColourWidthAndBrush() {
		stroke();
		Bitmap normal = drawnLayer();
		assertEquals(Color.RED, normal.getPixel(50, 30));
		// At the default width of 40 the round stroke covers 20 pixels either side of y 30: 18
		// below is red, 22 below is transparent.
		assertEquals(Color.RED, normal.getPixel(50, 30 + 18));
		assertEquals(0, Color.alpha(normal.getPixel(50, 30 + 22)));

		// each brush: its button marked, its flag set, and the next layer drawn with it
		int[][] brushes = { { R.id.brushtype_fillGlow, R.drawable.brushtype_2_onclick },
				{ R.id.brushtype_emptyGlow, R.drawable.brushtype_4_onclick },
				{ R.id.brushtype_Dotted, R.drawable.brushtype_3_onclick },
				{ R.id.brushtype_normal, R.drawable.brushtype_1_onclick } };
		Bitmap[] drawn = new Bitmap[brushes.length];
		for (int i = 0; i < brushes.length; i++) {
			main.findViewById(brushes[i][0]).performClick();
			assertSame(main.getDrawable(brushes[i][1]).getConstantState(),
					main.findViewById(brushes[i][0]).getBackground().getConstantState());
			// Width 6 gives each new layer a half-width of 3, a glow radius of 6, and dashes 1 on
			// and 12 off.
			release(main.seekbarLower, 6);
			stroke();
			drawn[i] = drawnLayer();
		}
		assertTrue(MainAct.normalbrush);
		assertEquals(Color.RED, drawn[0].getPixel(50, 30));
		// The fill glow keeps the red core and spreads past the half-width of 3, so 5 below the
		// line is still partly covered.
		assertTrue(Color.alpha(drawn[0].getPixel(50, 30 + 5)) > 0);
		// The empty glow draws only outside the stroke, leaving its centre transparent.
		assertEquals(0, Color.alpha(drawn[1].getPixel(50, 30)));
		assertTrue(Color.alpha(drawn[1].getPixel(50, 30 + 4)) > 0);
		// The dotted layer's 12-pixel gaps leave many transparent pixels along the line, well over
		// 10 between x 25 and 85.
		int gaps = 0;
		for (int x = 25; x < 85; x++) {
			gaps += Color.alpha(drawn[2].getPixel(x, 30)) == 0 ? 1 : 0;
		}
		assertTrue(gaps > 10);
		// The normal brush at width 6 covers 2 below the line but not 5.
		assertEquals(Color.RED, drawn[3].getPixel(50, 32));
		assertEquals(0, Color.alpha(drawn[3].getPixel(50, 30 + 5)));

		main.findViewById(R.id.paint_back_button).performClick();
		// The paint back button clears paintboolean, after which a layer refuses a new gesture at
		// its down event.
		assertFalse(MainAct.paintboolean);
		View last = top();
		assertFalse(last.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 90, 0)));
	}

	@Test
	public void resetLeavesOneFreshLayerAndBackReturnsToTheEffects() {
		release(main.seekbarLower, 10);
		// The release added a second layer; reset leaves a single layer with no strokes.
		assertEquals(2, layers.getChildCount());
		main.findViewById(R.id.paintResetButton).performClick();
		assertEquals(1, layers.getChildCount());
		assertEquals(0, Color.alpha(drawnLayer().getPixel(50, 30)));

		// Back while painting returns to the effects without finishing.
		main.onBackPressed();
		assertEquals(View.VISIBLE, main.findViewById(R.id.effectRelativeLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.paintLinearLayout).getVisibility());
		assertFalse(main.isFinishing());
		main.findViewById(R.id.bPaintButton).performClick();
		main.findViewById(R.id.paint_back_button).performClick();
		// The paint back button does the same and also hides paintReset.
		assertEquals(View.VISIBLE, main.findViewById(R.id.effectRelativeLayout).getVisibility());
		assertEquals(View.GONE, main.paintReset.getVisibility());
	}

	private File[] saved() {
		File[] files = new File(Environment.getExternalStorageDirectory(), "SketchDraw").listFiles();
		// listFiles gives null while the SketchDraw folder is missing, counted here as no files.
		return files == null ? new File[0] : files;
	}

	@Test
	public void saveWritesTheDrawingAsJpegOnlyOnYes() {
		stroke();
		int before = saved().length;
		main.saveImageB.performClick();
		// Declining the save dialog writes nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, saved().length);

		main.saveImageB.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, saved().length);
		File file = new File(main.fullf);
		assertTrue(file.getName().endsWith(".jpeg"));
		Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
		// The saved JPEG has the width of RelativeImageViews.
		assertEquals(main.findViewById(R.id.RelativeImageViews).getWidth(), jpeg.getWidth());
		int stroke = jpeg.getPixel(50, 30);
		// JPEG compression shifts colours, so the stroke is checked as mostly red rather than
		// exactly red.
		assertTrue(Color.red(stroke) > 200 && Color.green(stroke) < 60 && Color.blue(stroke) < 60);
		// The saved path is handed to the media scanner and the saved toast is shown.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
		assertEquals("نقاشی شما ذخیره شد", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSavesThenOffersTheFileToSendTargets() throws Exception {
		// Share saves first and then wraps an ACTION_SEND of that file in a chooser.
		main.shareImageB.performClick();
		Intent chooser = Host.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI points at fullf, the file the save just wrote, and that file exists.
		assertEquals(main.fullf, stream.getPath());
		assertTrue(new File(main.fullf).isFile());
	}

	@Test
	public void backFromTheEffectsClearsTheLayersAndLeaves() {
		main.findViewById(R.id.paint_back_button).performClick();
		// Back from the effects removes every paint layer and finishes the activity.
		main.onBackPressed();
		assertEquals(0, layers.getChildCount());
		assertTrue(main.isFinishing());

		// A second editor checks that backImage finishes it too.
		MainAct other = Robolectric.buildActivity(MainAct.class).setup().get();
		other.backImage.performClick();
		assertTrue(other.isFinishing());
	}
}
