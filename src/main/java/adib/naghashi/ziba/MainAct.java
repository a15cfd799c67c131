/*
 * Turns the picture in CropPic.bGen into pencil, chalk, oil and texture-overlay renderings, lets
 * the user paint over it, and saves or shares a snapshot of the image area. CaptureAsync, posted
 * from onCreate, scales the picture into bmpa and starts the default chain A to D, which fills
 * bmpA, bmpB, bmpC and bmpD by rendering through the one shared GPUImageView. onButtonClick sets
 * the bar factors and buttonFlag for a preset and starts its tasks, and bar releases rerun the
 * preset named by buttonFlag. Each GPU step sets an image and a filter and then captures, so every
 * step depends on the view's current state and on call order.
 */
package adib.naghashi.ziba;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class MainAct extends Activity implements View.OnClickListener {

	private static final int RGB_MASK = 0xFFFFFF;
	/**
	 * The one GPU render surface that every effect step loads an image and filter into and
	 * captures from; the captured results are then shown in imageviewUniversalDraw.
	 */
	public GPUImageView mGPUImageView;
	/**
	 * Adjuster for mFilter, replaced together with it in switchFilterTo and switchFilterTo2, so
	 * adjust calls reach whichever filter those methods last accepted.
	 */
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	/**
	 * Last filter accepted by switchFilterTo or switchFilterTo2; direct mGPUImageView.setFilter
	 * calls do not update it.
	 */
	GPUImageFilter mFilter;
	ColorPicker picker;
	PaintView paintView;
	static RelativeLayout mainRelativeView;
	/**
	 * Each preset in onButtonClick sets these, and the seek bar listeners read them. colorPos is
	 * the texture index for Zaruri_Color_Async reruns.
	 */
	int colorPos, animFlag, mulFlag, buttonFlag;
	 /**
	  * Upper bar progress times mulFlag, set only outside paint mode; the pencil and blackboard
	  * chains raise it in place to their minimums of 50 and 100.
	  */
	 float gaussfloat;
	/**
	 * fullf is the full path of the last file written by saveBitmap and is null after a failed
	 * save; fileName is its last part.
	 */
	String fullf, fileName;
	RelativeLayout seekbarRelativeLayout;
	ImageView backPaint;
	ImageView backImage, OK;
	ImageView saveImageB, shareImageB;
	/**
	 * Brush selection and paint state are static; onButtonClick clears all four brush flags on
	 * every click before a brush case sets one.
	 */
	static boolean dottedbrush;
	static boolean glow_emptybrush;
	static boolean normalbrush;
	static boolean glow_fillbrush;
	/**
	 * True while the paint panel is active; it switches both seek bars from effect factors to
	 * brush settings and makes their releases add a PaintView instead of rerunning an effect.
	 */
	static boolean paintboolean = false;
	/**
	 * Brush width, taken from the lower bar's progress in paint mode; entering paint mode sets
	 * that bar to 40.
	 */
	static int widthBrush = 1;
	static int opacityBrush = 0;
	/**
	 * Colour chosen in the picker dialog; it updates on each picker change, so cancelling the
	 * dialog keeps the last colour touched.
	 */
	static int colorchanger = Color.GREEN;
	ToggleButton toggleButton;
	static ImageView imageviewUniversalDraw, paintButton;
	ImageView paintReset;
	/**
	 * bmpa holds the picture as scaled by CaptureAsync, in colour; blends use it instead of the
	 * grayscale bmpA when bwFlag is false.
	 */
	static Bitmap bitmapTest, bmpa;
	 /**
	  * Lower bar progress divided by divFlag outside paint mode; several steps raise it in place
	  * to a minimum, 1 or 10, before sharpening.
	  */
	 float sharpfloat;

	/**
	 * Filled by the default chain in order: bmpA is the grayscale of bmpa, bmpB its inverse, bmpC
	 * bmpB after an exposure filter and bmpD bmpC blurred. The presets read these, so they need
	 * that chain to have finished.
	 */
	Bitmap bmp, bmpA, bmpC, bmpB, bmpCom, bmpD;
	Bitmap  bmpCom2,bmpSoft, bmpHard, bmpOil;
	/**
	 * Snapshot of the RelativeImageViews layout, made by the save and share handlers.
	 */
	static Bitmap bmpSave;
	/**
	 * softFlag selects the fixed soft blur in bw_pencilEffect1_A. bwFlag true makes the
	 * blends use the grayscale bmpA instead of bmpa. onButtonClick clears both on every click, and
	 * every BW preset other than bBWIzaadEffect sets bwFlag.
	 */
	boolean softFlag, hardFlag, bwFlag;
	/**
	 * 1, 2 or 3 from the three watercolor presets and 0 after any other click; a non-zero value
	 * adds the pixelation and lookup steps in DefaultPencil_zaruriColor.
	 */
	int waterColorFlag ;
	ImageView upperseekImageView, lowerseekImageView;
	SeekBar seekbarUpper, seekbarLower;
	Animation bUp, bDown;
	LinearLayout upperSeekbarLinearLayout, lowerSeekbarLinearLayout, ColorLinearlayout,
	BWLinearlayout;
	/**
	 * Colour picker dialog, rebuilt by makedialog on each press of the paint button.
	 */
	Dialog colorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// inflating view
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage2);
		// softFlag starts false, so the first pencil run blurs by gaussfloat rather than the fixed
		// soft amount.
		softFlag = false;
		hardFlag = false;
		imageviewUniversalDraw = (ImageView) findViewById(R.id.imageviewUniversalDraw);
		seekbarUpper = (SeekBar) findViewById(R.id.seekbarUpper);
		seekbarLower = (SeekBar) findViewById(R.id.seekbarLower);
		upperseekImageView = (ImageView) findViewById(R.id.upperseekbarImageView);
		lowerseekImageView = (ImageView) findViewById(R.id.lowerseekbarImageView);
		backImage = (ImageView) findViewById(R.id.backSketchaPhoto);
		saveImageB = (ImageView) findViewById(R.id.saveB);
		shareImageB = (ImageView) findViewById(R.id.ShareB);
		backPaint = (ImageView) findViewById(R.id.paint_back_button);
		paintReset = (ImageView) findViewById(R.id.paintResetButton);
		upperSeekbarLinearLayout = (LinearLayout) findViewById(R.id.LinearLayoutSeekbarUpper);
		lowerSeekbarLinearLayout = (LinearLayout) findViewById(R.id.LinearLayoutSeekbarLower);
		ColorLinearlayout = (LinearLayout) findViewById(R.id.ColorLinearLayout);
		BWLinearlayout = (LinearLayout) findViewById(R.id.BlackLinearLayout);
		mainRelativeView = (RelativeLayout) findViewById(R.id.RelativeImageViews);

		toggleButton = (ToggleButton) findViewById(R.id.toggle);

		// These four buttons are handled by onClick below; presets and brushes are handled by
		// onButtonClick.
		saveImageB.setOnClickListener(this);
		shareImageB.setOnClickListener(this);
		backImage.setOnClickListener(this);
		backPaint.setOnClickListener(this);

		paintButton = (ImageView) findViewById(R.id.bPaintButton);

		// seek bar listeners
		seekbarUpper.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Work happens on release rather than during the drag, so each finished drag runs the
			// effect once.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// In paint mode a release does not rerun an effect: it adds a new PaintView above
				// the ones already in RelativePaintView. The view is created just before
				// removeView, so that call has nothing to remove.
				if (paintboolean == true) {

					paintView = new PaintView(MainAct.this);
					((ViewGroup) findViewById(R.id.RelativePaintView))
							.removeView(paintView);
					((RelativeLayout) findViewById(R.id.RelativePaintView))
							.addView(paintView);
					paintView.invalidate();

				} else {

					// Reruns the effect chosen by the last preset so new bar values take effect.
					// buttonFlag 1 and 5 rerun the pencil and hard pencil chains, and 6 the oil
					// effect. 2, 3, 4, 7, 8, 9 and 14 run Zaruri_Bw_Async with a texture index; 15
					// runs Zaruri_Color_Async with colorPos. 0, set by the soft and blackboard
					// buttons, reruns nothing. The lower bar's listener repeats this switch, and
					// the two must stay in step.
					switch (buttonFlag) {
					case 1:
						new BWpencilEffect1_Async().execute();
						break;

					case 2:

						new Zaruri_Bw_Async(0).execute();
						
						break;

					case 3:
						new Zaruri_Bw_Async(2).execute();

						break;

					case 4:

						new Zaruri_Bw_Async(1).execute();

						break;

					case 5:
						new BWEffectHardPencil_Async().execute();
						break;

					case 6:
						
						new BWOilPaintEffect_Async().execute();
						break;

					case 7:
						
						new Zaruri_Bw_Async(4).execute();
						break;

					case 8:
						
						new Zaruri_Bw_Async(5).execute();
						
						break;

					case 9:
						
						new Zaruri_Bw_Async(6).execute();
						break;
						
					case 14: 
						new Zaruri_Bw_Async(3).execute();
						break;
						
					case 15: 
						new Zaruri_Color_Async(colorPos).execute();
						break;
						
					default:
						break;
					}
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Only stores the factor; nothing is rendered until the drag ends. Worked: mulFlag 5
			// and progress 40 give gaussfloat 200.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (!paintboolean) {
					gaussfloat = mulFlag * (progress);

				}
			}
		});

		// Same structure as the upper bar, except that in paint mode its progress sets the brush
		// width.
		seekbarLower
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						if (paintboolean == true) {

							paintView = new PaintView(MainAct.this);
							((ViewGroup) findViewById(R.id.RelativePaintView))
									.removeView(paintView);
							((RelativeLayout) findViewById(R.id.RelativePaintView))
									.addView(paintView);
							paintView.invalidate();

						}

						else {

							switch (buttonFlag) {
							case 1:
								new BWpencilEffect1_Async().execute();
								break;

							case 2:
								
								new Zaruri_Bw_Async(0).execute();
								
								break;

							case 3:
								new Zaruri_Bw_Async(2).execute();
								
								break;

							case 4:

								new Zaruri_Bw_Async(1).execute();
								
								break;

							case 5:
								new BWEffectHardPencil_Async().execute();
								break;

							case 6:
								
								new BWOilPaintEffect_Async().execute();
								break;

							case 7:
								new Zaruri_Bw_Async(4).execute();
								
								break;

							case 8:
								new Zaruri_Bw_Async(5).execute();
								
								break;

							case 9:
								new Zaruri_Bw_Async(6).execute();
								
								break;

							case 14:
								new Zaruri_Bw_Async(3).execute();
								break;
							case 15:

								new Zaruri_Color_Async(colorPos).execute();
								break;
								
							default:
								break;
							}
						}

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (paintboolean == true) {
							widthBrush = progress;
						} else {
							// progress and divFlag are both int, so the quotient is truncated
							// before it becomes a float: 30 / 20 gives 1.0, not 1.5, and 30 / 10
							// gives 3.0.
							sharpfloat = progress / divFlag;

						}
					}

				});

		// Checked shows the colour preset row and hides the black-and-white row; unchecked does
		// the reverse, the same state set just below for the first showing.
		toggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							BWLinearlayout.setVisibility(View.GONE);
							ColorLinearlayout.setVisibility(View.VISIBLE);
						} else {
							BWLinearlayout.setVisibility(View.VISIBLE);
							ColorLinearlayout.setVisibility(View.GONE);
						}

					}

				});

		// animation
		bUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_up);
		// bUp slides a panel in and bDown slides it out; the same two animations are reused for
		// every panel and bar.
		bDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.bottom_down);

		// Starts on the black-and-white presets, matching an unchecked toggle.
		BWLinearlayout.setVisibility(View.VISIBLE);
		ColorLinearlayout.setVisibility(View.GONE);

		// setting primary images
		imageviewUniversalDraw.setImageBitmap(CropPic.bGen);
		// Scaling and the default chain wait for CaptureAsync, which is posted to run after the
		// first layout pass, when the view has its size; until then only the unscaled
		// CropPic.bGen is shown.
		imageviewUniversalDraw.post(new Runnable() {
			@Override
			public void run() {
				new CaptureAsync().execute();
			}
		});
		
		//ori check
		if(CropPic.oriclickcount%2 == 0)
		{   
			
			// An even CropPic.oriclickcount locks to portrait and an odd one to landscape, each
			// still following the sensor within that orientation. A negative odd count gives -1
			// from % in Java, matching neither test, so the orientation is left as it is.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			
		}
		if(CropPic.oriclickcount%2 == 1)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			
		}
		
	}

	// class BWpencilEffect1_Async
	class BWpencilEffect1_Async extends AsyncTask<Void, Void, Void> {
		/**
		 * Shows its own wait dialog, then on the UI thread starts bw_pencilEffect1_A, which shows
		 * a second dialog; this one closes as soon as that task is started, not when it ends.
		 */
		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			BWpencileffect1();
			progressD.dismiss();
		}
	}
	// End of async class

	// class BWEffectHardPencil_Async
	class BWEffectHardPencil_Async extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// BWHardPencilEffect runs here on the UI thread, including its two 500 ms sleeps, and
			// starts hardAsync_2 for the blend.
			BWHardPencilEffect();
			progressD.dismiss();
		}
	}
	// End of async class

	// class BWEffectBlackBoard_Async
	class BWEffectBlackBoard_Async extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// BWBlackboard runs on the UI thread and hands the blurred capture to
			// bWBlackBoard_Async_2.
			BWBlackboard();
			progressD.dismiss();
		}
	}
	// End of async class

	public void switchFilterTo(final GPUImageFilter filter) {
		// Replaces mFilter only when none is set yet or the new filter is of another class; a
		// filter of the same class is ignored, settings and all. Worked: with a
		// GPUImageSharpenFilter already tracked, passing a GPUImageSharpenFilter with a new
		// sharpness changes nothing. Once mFilter is set, a null filter is ignored too.
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;

			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	// same as switchFilterTo, but also applies the filter to the GPU view
	public void switchFilterTo2(final GPUImageFilter filter) {
		// Same acceptance rule as switchFilterTo, and the accepted filter is also set on the GPU
		// view. Steps that need a fresh filter every time call mGPUImageView.setFilter directly
		// instead.
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	// class BWOilPaintEffect_Async
	class BWOilPaintEffect_Async extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Unlike the other wrappers, this one does its work on the background thread;
			// BWOilPaintEffect touches views only through showFromBackground.
			BWOilPaintEffect();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressD.dismiss();

		}
	}
	// End of async class

	// color dodge blend for pencil
	public Bitmap ColorDodgeBlendPenE(Bitmap source, Bitmap layer) {
		// Works on copies: the mutable base receives the result, so source is left unchanged; the
		// blend copy is recycled at the end, and the returned base belongs to the caller.
		Bitmap base = source.copy(Config.ARGB_8888, true);
		Bitmap blend = layer.copy(Config.ARGB_8888, false);

		// Pixels are read in the bitmap's own order, one int per pixel. The loop reads one layer
		// pixel for each output pixel, so layer must have at least as many pixels as source.
		IntBuffer buffBase = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		base.copyPixelsToBuffer(buffBase);
		buffBase.rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth()
				* blend.getHeight());
		blend.copyPixelsToBuffer(buffBlend);
		buffBlend.rewind();

		IntBuffer buffOut = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		buffOut.rewind();
		while (buffOut.position() < buffOut.limit()) {
			// The layer channel goes to colordodgePenE as mask and the source channel as image.
			int filterInt = buffBlend.get();
			int srcInt = buffBase.get();
			int redValueFilter = Color.red(filterInt);
			int greenValueFilter = Color.green(filterInt);
			int blueValueFilter = Color.blue(filterInt);
			int redValueSrc = Color.red(srcInt);
			int greenValueSrc = Color.green(srcInt);
			int blueValueSrc = Color.blue(srcInt);
			int redValueFinal = colordodgePenE(redValueFilter, redValueSrc);
			int greenValueFinal = colordodgePenE(greenValueFilter,
					greenValueSrc);
			int blueValueFinal = colordodgePenE(blueValueFilter, blueValueSrc);
			// Alpha is forced to 255, so the result is fully opaque whatever alpha the inputs
			// have.
			int pixel = Color.argb(255, redValueFinal, greenValueFinal,
					blueValueFinal);
			buffOut.put(pixel);
		}

		buffOut.rewind();
		// The loop runs to the output's limit, which equals the base pixel count, so base is
		// overwritten completely.
		base.copyPixelsFromBuffer(buffOut);
		blend.recycle();
		return base;
	}

	/**
	 * Same buffer walk as ColorDodgeBlendPenE, but each channel goes through colordodgeCarTE,
	 * which rounds the layer channel to a multiple of the source channel; the oil effect uses it
	 * with bmpB as source.
	 */
	public Bitmap colorDodgeBlendBitmapPreE(Bitmap source, Bitmap layer) {
		Bitmap base = source.copy(Config.ARGB_8888, true);
		Bitmap blend = layer.copy(Config.ARGB_8888, false);

		IntBuffer buffBase = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		base.copyPixelsToBuffer(buffBase);
		buffBase.rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth()
				* blend.getHeight());
		blend.copyPixelsToBuffer(buffBlend);
		buffBlend.rewind();

		IntBuffer buffOut = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		buffOut.rewind();
		while (buffOut.position() < buffOut.limit()) {
			int filterInt = buffBlend.get();
			int srcInt = buffBase.get();
			int redValueFilter = Color.red(filterInt);
			int greenValueFilter = Color.green(filterInt);
			int blueValueFilter = Color.blue(filterInt);
			int redValueSrc = Color.red(srcInt);
			int greenValueSrc = Color.green(srcInt);
			int blueValueSrc = Color.blue(srcInt);
			int redValueFinal = colordodgeCarTE(redValueFilter, redValueSrc);
			int greenValueFinal = colordodgeCarTE(greenValueFilter,
					greenValueSrc);
			int blueValueFinal = colordodgeCarTE(blueValueFilter, blueValueSrc);
			// Color.rgb also yields an opaque pixel.
			int pixel = Color.rgb(redValueFinal, greenValueFinal,
					blueValueFinal);
			buffOut.put(pixel);
		}

		buffOut.rewind();
		base.copyPixelsFromBuffer(buffOut);
		blend.recycle();
		return base;
	}

	// overlay blend
	public Bitmap ColorDodgeBlendBBE(Bitmap source, Bitmap layer) {
		// Same walk again with colordodgeBBE, an overlay-style mix in which the source channel
		// picks the multiply or the screen side; the blackboard chain uses it.
		Bitmap base = source.copy(Config.ARGB_8888, true);
		Bitmap blend = layer.copy(Config.ARGB_8888, false);

		IntBuffer buffBase = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		base.copyPixelsToBuffer(buffBase);
		buffBase.rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth()
				* blend.getHeight());
		blend.copyPixelsToBuffer(buffBlend);
		buffBlend.rewind();

		IntBuffer buffOut = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		buffOut.rewind();
		while (buffOut.position() < buffOut.limit()) {
			int filterInt = buffBlend.get();
			int srcInt = buffBase.get();
			int redValueFilter = Color.red(filterInt);
			int greenValueFilter = Color.green(filterInt);
			int blueValueFilter = Color.blue(filterInt);
			int redValueSrc = Color.red(srcInt);
			int greenValueSrc = Color.green(srcInt);
			int blueValueSrc = Color.blue(srcInt);
			int redValueFinal = colordodgeBBE(redValueFilter, redValueSrc);
			int greenValueFinal = colordodgeBBE(greenValueFilter, greenValueSrc);
			int blueValueFinal = colordodgeBBE(blueValueFilter, blueValueSrc);
			int pixel = Color.rgb(redValueFinal, greenValueFinal,
					blueValueFinal);
			buffOut.put(pixel);
		}

		buffOut.rewind();
		base.copyPixelsFromBuffer(buffOut);
		blend.recycle();
		return base;
	}

	/**
	 * Overlay on 0..255 channels: below 128 the result is 2·mask·image / 256, otherwise the same
	 * on inverted values, inverted back; x ^ 0xff equals 255 - x in this range. Worked: mask 200,
	 * image 100 gives 40000 >> 8 = 156; mask 100, image 200 gives 310·55 = 17050 >> 8 = 66, then
	 * 66 ^ 0xff = 189.
	 */
	private int colordodgeBBE(int mask, int image) {
		return (image < 128) ? ((mask << 1) * image) >> 8
				: (((mask ^ 0xff) << 1) * (image ^ 0xff) >> 8) ^ 0xff;
	}

	/**
	 * Colour dodge: mask times 256 divided by 255 - image, capped at 255; image 255 maps straight
	 * to 255, which avoids dividing by zero. Worked: mask 50, image 155 gives 12800 / 100 = 128;
	 * mask 100, image 155 gives 256, capped to 255.
	 */
	private int colordodgePenE(int mask, int image) {
		return ((image == 255) ? image : Math.min(255,
				(mask << 8) / (255 - image)))
				& 0xFF;
	}

	// rounds in1 to the nearest multiple of in2, kept inside 0..255
	private int colordodgeCarTE(int in1, int in2) {
		// When in2 is 0, mod stays 1 and in2 / 2 is 0, so the result is in1 - 1 clamped: 50 and 0
		// give 49, and 0 and 0 give 0.
		int mod = 1;
		if (in2 != 0) {
			mod = in1 % in2;
		}
		// in2 / 2 is integer division. A remainder below it rounds down, otherwise up. Worked
		// numbers: 130 and 100 give 100; 180 and 100 give 200; 7 and 5 give 10, since 2 < 2 is
		// false. clamp keeps the channel in range: 250 and 150 give 300, capped to 255.
		return clamp(in1 + (mod < in2 / 2 ? -mod : in2 - mod));
	}

	// Save image

	private void saveBitmap(Bitmap bmp) {

		// Any failure, from the folder to the stream, lands in the catch, which logs it and clears
		// fullf so that the share handler skips sharing.
		try {
			// Writes to a SketchDraw folder at the root of external storage; mkdirs does nothing
			// when the folder exists.
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/SketchDraw");
			f.mkdirs();
			// Names carry the time to the second, with hh as a 12-hour hour, so two saves in the
			// same second share a name and the later one overwrites the earlier file.
			CharSequence s = DateFormat.format("MM-dd-yy hh-mm-ss",
					new Date().getTime());
			fileName = s.toString() + ".jpeg";
			// The share handler reads fullf right after this call. When saving throws, fullf is
			// null and nothing is shared.
			fullf = f + "/" + fileName;
			FileOutputStream fos = new FileOutputStream(fullf);
			// JPEG at quality 100, so the saved file keeps no transparency.
			bmp.compress(CompressFormat.JPEG, 100, fos);
			fos.close();
			Toast.makeText(getApplicationContext(), "نقاشی شما ذخیره شد", 100)
					.show();

			File imageFile = new File(fullf);
			// Asks the media scanner to index the new file as image/jpeg so gallery apps can list
			// it; no completion callback is used.
			MediaScannerConnection.scanFile(this,
					new String[] { imageFile.getPath() }, new String[] {
							"image/jpeg" }, null);

		} catch (Exception ex) {
			ex.printStackTrace();
			fullf = null;
		}

	}

	/**
	 * Draws v and its children into a new bitmap the size v has now; RGB_565 keeps no alpha, so
	 * transparent parts come out black.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * First task run after scaling: it waits 500 ms in the background, then starts the default
	 * chain that fills bmpA to bmpD and shows the scaled picture.
	 */
	class BWpencilEffectDefault_Async extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("درحال اجرا...");
			progressD.setCancelable(false);
			progressD.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				Thread.sleep(500);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			BWpencileffectDefault();
			gone();
			imageviewUniversalDraw.setVisibility(View.VISIBLE);

			progressD.dismiss();

		}

	}// end of async

	/**
	 * Hides both image surfaces; each caller here makes imageviewUniversalDraw visible again right
	 * after, so the GPU view stays hidden and only captures from it are shown.
	 */
	public void gone() {
		imageviewUniversalDraw.setVisibility(View.INVISIBLE);
		mGPUImageView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows b as the result from a background task: views may only be touched on the UI thread.
	 */
	void showFromBackground(final Bitmap b) {
		// Posting means the bitmap appears when the UI thread next runs its queue, not at the
		// moment of the call.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				imageviewUniversalDraw.setImageBitmap(b);
				gone();
				imageviewUniversalDraw.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Handles every preset and brush button: it first resets shared state and all button
	 * highlights, then the case for v's id sets the factors and starts that preset's task. An
	 * unknown id falls to default after the reset, so the highlights are cleared and nothing runs.
	 */
	@SuppressLint("NewApi")
	public void onButtonClick(View v) {

		// animFlag still holds the previous click's value here: 1 leaves the bars in place, and
		// any other value slides both away before the new case decides which to show again.
		if (animFlag != 1) {
			upperSeekbarLinearLayout.setVisibility(View.INVISIBLE);
			upperSeekbarLinearLayout.startAnimation(bDown);
			lowerSeekbarLinearLayout.setVisibility(View.INVISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bDown);
		}
		normalbrush = false;
		glow_fillbrush = false;
		dottedbrush = false;
		glow_emptybrush = false;
		
		// setProgress calls onProgressChanged only on a new value, so outside paint mode the bars
		// start each click from 0 and a preset's setProgress always applies its factors.
		if (!paintboolean) {
			seekbarUpper.setProgress(0);
			seekbarLower.setProgress(0);
		}
		// Cleared only after the reset check above, so a click made in paint mode leaves the bar
		// values as the brush settings had them.
		paintboolean = false;
		 waterColorFlag =0;
		
		// Every preset and brush button goes back to its unselected drawable, and the chosen case
		// then sets its _s or _onclick drawable, so at most one button shows as selected after
		// each click.
		findViewById(R.id.bColorIzaadEffect)
				.setBackgroundResource(R.drawable.cross_color);
		findViewById(R.id.bBWIzaadEffect).setBackgroundResource(R.drawable.cross_color);
		findViewById(R.id.bColorPencilDefault).setBackgroundResource(R.drawable.pencil);
		findViewById(R.id.bColorSketchSharp).setBackgroundResource(R.drawable.pencil2);
		findViewById(R.id.bColorHard).setBackgroundResource(R.drawable.hard);
		findViewById(R.id.bColorSketchSmooth).setBackgroundResource(R.drawable.smooth);
		findViewById(R.id.bColorCrayonCross).setBackgroundResource(R.drawable.jickjack_color);
		findViewById(R.id.bColorCrayonVertical).setBackgroundResource(R.drawable.wax);
		findViewById(R.id.bColorBoard).setBackgroundResource(R.drawable.blackboard_color);
		findViewById(R.id.bColorSpecia).setBackgroundResource(R.drawable.sepia_color);
		findViewById(R.id.bColorWaterAzulado).setBackgroundResource(R.drawable.effect1);
		findViewById(R.id.bColorWaterRojizo).setBackgroundResource(R.drawable.effect2);
		findViewById(R.id.bColorWaterAcroIRIS).setBackgroundResource(R.drawable.effect3);
		findViewById(R.id.bColorSketchDotted).setBackgroundResource(R.drawable.dotted);
		findViewById(R.id.bColorOilPaint).setBackgroundResource(R.drawable.oilpaint_color);

		findViewById(R.id.b1).setBackgroundResource(R.drawable.sketch);
		findViewById(R.id.bpencilDefault).setBackgroundResource(R.drawable.fine);
		findViewById(R.id.b3).setBackgroundResource(R.drawable.soft);
		findViewById(R.id.bpencilSpecia).setBackgroundResource(R.drawable.sepia);
		findViewById(R.id.bpencilCrayonCross).setBackgroundResource(R.drawable.jickjack);
		findViewById(R.id.bPencil_Hard).setBackgroundResource(R.drawable.hard);
		findViewById(R.id.bBlackBoard).setBackgroundResource(R.drawable.blackboard);
		findViewById(R.id.bOilPaint).setBackgroundResource(R.drawable.oilpaint);
		findViewById(R.id.bpencilCrayonVertical).setBackgroundResource(R.drawable.sample);
		findViewById(R.id.bpencilMoneyOld).setBackgroundResource(R.drawable.old);
		findViewById(R.id.bpencilDotted).setBackgroundResource(R.drawable.crayon);
		
		// brush selection
		findViewById(R.id.brushtype_normal).setBackgroundResource(R.drawable.brushtype_1);
		findViewById(R.id.brushtype_fillGlow).setBackgroundResource(R.drawable.brushtype_2);
		findViewById(R.id.brushtype_Dotted).setBackgroundResource(R.drawable.brushtype_3);
		findViewById(R.id.brushtype_emptyGlow).setBackgroundResource(R.drawable.brushtype_4);
		// Both are cleared on every click, so a colour preset, which sets neither flag, blends
		// with bmpa and gets the fixed soft blur only when it sets softFlag itself.
		bwFlag=false;
		softFlag=false;

		switch (v.getId()) {
		
		// Clears the painting by removing every view from RelativePaintView and adding one fresh
		// PaintView, drawn in software rather than with hardware acceleration, with the normal
		// brush chosen.
		case R.id.paintResetButton:

			normalbrush = true;
			paintboolean = true;

			paintView = new PaintView(MainAct.this);
			paintView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			((ViewGroup) findViewById(R.id.RelativePaintView)).removeAllViews();
			((RelativeLayout) findViewById(R.id.RelativePaintView))
					.addView(paintView);
			paintView.invalidate();

			findViewById(R.id.brushtype_normal).setBackgroundResource(
					R.drawable.brushtype_1_onclick);
			break;

		case R.id.bPaintButton:
			paintboolean = true;
			paintReset.setVisibility(View.VISIBLE);
			// makedialog builds a new dialog each time; the paint panel replaces the effect panel,
			// and both bars become brush controls.
			makedialog();
			colorDialog.show();
			
			findViewById(R.id.effectRelativeLayout).setVisibility(
					View.INVISIBLE);
			findViewById(R.id.effectRelativeLayout).startAnimation(bDown);
			findViewById(R.id.paintLinearLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.paintLinearLayout).startAnimation(bUp);
			
			upperseekImageView.setImageResource(R.drawable.brush_icon);
			lowerseekImageView.setImageResource(R.drawable.brush_icon);
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			// paintboolean is already true, so these calls feed only the lower bar's listener:
			// widthBrush becomes 40, and the upper value 10 sets nothing.
			seekbarUpper.setProgress(10);
			seekbarLower.setProgress(40);
			animFlag = 1;
			toggleButton.setVisibility(View.GONE);
			
			break;
		// Pencil sketch in black and white: both bars are shown, for blur and sharpness, and
		// buttonFlag 1 makes releases rerun BWpencilEffect1_Async.
		case R.id.b1:
		{
			bwFlag=true;
			findViewById(R.id.b1).setBackgroundResource(R.drawable.sketch_s);

			divFlag = 10;
			mulFlag = 5;
			animFlag = 0;
			buttonFlag = 1;
			// mulFlag and divFlag are set before setProgress so the new factors apply: 40 and 30
			// here give gaussfloat 200 and sharpfloat 3.
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			new BWpencilEffect1_Async().execute();

			upperSeekbarLinearLayout.setVisibility(View.VISIBLE);
			upperSeekbarLinearLayout.startAnimation(bUp);
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			upperseekImageView.setImageResource(R.drawable.blur);
			lowerseekImageView.setImageResource(R.drawable.sharpness);
			break;
		}
			

		case R.id.bpencilDefault:
		{
			bwFlag=true;
			findViewById(R.id.bpencilDefault).setBackgroundResource(
					R.drawable.fine_s);

			// Worked: 40 × 2 gives gaussfloat 80, and 30 / 20 gives sharpfloat 1.
			// Zaruri_Bw_Async(0) overlays texture 0, and only the sharpness bar is shown.
			divFlag = 20;
			mulFlag = 2;
			animFlag = 0;
			buttonFlag = 2;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			new Zaruri_Bw_Async(0).execute();
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);
			break;
		}
			

		// Runs the same pencil chain as b1 without touching the bars, and animFlag 1 keeps the
		// next click from sliding them away.
		case R.id.b3:
		{
			bwFlag=true;
			findViewById(R.id.b3).setBackgroundResource(R.drawable.soft_s);
			// softFlag makes bw_pencilEffect1_A blur at a fixed 200 and skip sharpening.
			// buttonFlag 0 means bar releases rerun nothing.
			softFlag = true;
			new BWpencilEffect1_Async().execute();
			animFlag = 1;
			buttonFlag = 0;
			break;
		}
			

		case R.id.bPencil_Hard:
		{
			bwFlag=true;
			findViewById(R.id.bPencil_Hard).setBackgroundResource(
					R.drawable.hard_s);

			divFlag = 4;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 5;
			// Worked: 90 × 1 gives gaussfloat 90, which BWHardPencilEffect blurs at 90 / 5 = 18;
			// 50 / 4 gives sharpfloat 12 for the sharpen step in hardAsync_2.
			seekbarUpper.setProgress(90);
			seekbarLower.setProgress(50);
			new BWEffectHardPencil_Async().execute();

			upperSeekbarLinearLayout.setVisibility(View.VISIBLE);
			upperSeekbarLinearLayout.startAnimation(bUp);
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			upperseekImageView.setImageResource(R.drawable.blur);
			lowerseekImageView.setImageResource(R.drawable.sharpness);
			upperseekImageView.setImageResource(R.drawable.blur);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}
			

		// Texture 1 with sharpfloat 30 / 20 = 1; Zaruri_Bw_Async reads only sharpfloat and its
		// texture index.
		case R.id.bpencilCrayonCross:
		{
			bwFlag=true;
			findViewById(R.id.bpencilCrayonCross).setBackgroundResource(
					R.drawable.jickjack_s);

			divFlag = 20;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 4;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			new Zaruri_Bw_Async(1).execute();

			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}
			

		// Texture 5 with the lower bar at 20, so 20 / 20 gives sharpfloat 1.
		case R.id.bpencilMoneyOld:
		{
			bwFlag=true;
			findViewById(R.id.bpencilMoneyOld).setBackgroundResource(
					R.drawable.old_s);

			divFlag = 20;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 8;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(20);
			new Zaruri_Bw_Async(5).execute();

			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}
			

		// Texture 2 with divFlag 25: 30 / 25 truncates to sharpfloat 1.
		case R.id.bpencilSpecia:
		{
			bwFlag=true;
			findViewById(R.id.bpencilSpecia).setBackgroundResource(
					R.drawable.sepia_s);

			divFlag = 25;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 3;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			new Zaruri_Bw_Async(2).execute();

			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);


			break;
		}
			

		// Texture 6 with sharpfloat 20 / 20 = 1.
		case R.id.bpencilDotted:
			{
				bwFlag=true;
			findViewById(R.id.bpencilDotted).setBackgroundResource(
					R.drawable.crayon_s);

			divFlag = 20;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 9;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(20);
			new Zaruri_Bw_Async(6).execute();

			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);


			break;
		}
			

		// Texture 4 with sharpfloat 20 / 20 = 1.
		case R.id.bpencilCrayonVertical:
		{
			bwFlag=true;
			findViewById(R.id.bpencilCrayonVertical).setBackgroundResource(
					R.drawable.sample_s);

			divFlag = 20;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 7;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(20);
			new Zaruri_Bw_Async(4).execute();

			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}
			

		// Blackboard: buttonFlag 0 means bar releases rerun nothing, and the bars are not shown.
		case R.id.bBlackBoard:
		{
			bwFlag=true;
			findViewById(R.id.bBlackBoard).setBackgroundResource(
					R.drawable.blackboard_s);

			animFlag = 1;
			buttonFlag = 0;

			// Worked: 100 × 3 gives gaussfloat 300, and 100 / 1 gives sharpfloat 100; BWBlackboard
			// blurs at a fixed 100 whatever these are.
			mulFlag = 3;
			divFlag = 1;

			seekbarUpper.setProgress(100);
			seekbarLower.setProgress(100);

			new BWEffectBlackBoard_Async().execute();

			break;
		}
			

		// Does not set bwFlag, but Zaruri_Bw_Async blends with bmpA either way, so the result is
		// still grayscale-based.
		case R.id.bBWIzaadEffect:
			{
			findViewById(R.id.bBWIzaadEffect).setBackgroundResource(R.drawable.cross_s);
			divFlag = 25;
			mulFlag = 1;
			animFlag = 0;
			// buttonFlag 14 makes later bar releases rerun Zaruri_Bw_Async(3), as this first run.
			buttonFlag = 14;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);

			colorPos =3;

			new Zaruri_Bw_Async(3).execute();
			
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);
			
			break;
		}

		// Oil paint: only the lower bar's icon changes, and buttonFlag 6 reruns
		// BWOilPaintEffect_Async on release; the blend reads bmpB together with bmpA or bmpa.
		case R.id.bOilPaint:
			{
				bwFlag=true;
			findViewById(R.id.bOilPaint).setBackgroundResource(R.drawable.oilpaint_s);

			animFlag = 0;
			buttonFlag = 6;
			mulFlag = 2;
			divFlag = 1;

			seekbarLower.setProgress(80);
			new BWOilPaintEffect_Async().execute();
			lowerseekImageView.setImageResource(R.drawable.colordodge);

			break;
		}

		// Colour presets start here. None sets bwFlag, so their pencil, hard, blackboard and oil
		// chains blend with the colour bmpa. buttonFlag 15 reruns Zaruri_Color_Async with
		// colorPos, so colorPos must match the index passed on this first run.
		case R.id.bColorPencilDefault:
		{
			findViewById(R.id.bColorPencilDefault).setBackgroundResource(
					R.drawable.pencil_s);

			divFlag = 10;
			mulFlag = 2;
			animFlag = 0;
			buttonFlag = 15;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			colorPos = 0;
			new Zaruri_Color_Async(0).execute();

			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}
			

		// Same values and chain as b1, but bwFlag is clear, so bw_pencilEffect1_A blends with bmpa
		// and the result keeps its colour.
		case R.id.bColorSketchSharp:
		{
						
			findViewById(R.id.bColorSketchSharp).setBackgroundResource(
					R.drawable.pencil2_s);

			divFlag = 10;
			mulFlag = 5;
			animFlag = 0;
			buttonFlag = 1;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			new BWpencilEffect1_Async().execute();

			upperSeekbarLinearLayout.setVisibility(View.VISIBLE);
			upperSeekbarLinearLayout.startAnimation(bUp);
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			upperseekImageView.setImageResource(R.drawable.blur);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}

		case R.id.bColorHard:
			{
				
			findViewById(R.id.bColorHard).setBackgroundResource(
					R.drawable.hard_color_s);

			divFlag = 4;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 5;
			// Worked: gaussfloat 70 is blurred at 70 / 5 = 14, and 60 / 4 gives sharpfloat 15.
			seekbarUpper.setProgress(70);
			seekbarLower.setProgress(60);
			new BWEffectHardPencil_Async().execute();

			upperSeekbarLinearLayout.setVisibility(View.VISIBLE);
			upperSeekbarLinearLayout.startAnimation(bUp);
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			upperseekImageView.setImageResource(R.drawable.blur);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}

		// Colour counterpart of b3: fixed soft blur, blended with bmpa, with no rerun on bar
		// release.
		case R.id.bColorSketchSmooth:
			{
				findViewById(R.id.bColorSketchSmooth).setBackgroundResource(
						R.drawable.smooth_s);
			softFlag = true;

			new BWpencilEffect1_Async().execute();
			animFlag = 1;
			buttonFlag = 0;
			break;
		}
			

		// Texture 1 with sharpfloat 30 / 10 = 3.
		case R.id.bColorCrayonCross:
		{
			
			findViewById(R.id.bColorCrayonCross).setBackgroundResource(
					R.drawable.jickjack_color_s);

			divFlag = 10;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 15;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			colorPos = 1;
			new Zaruri_Color_Async(1).execute();
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}
			

		// Texture 4 with sharpfloat 30 / 5 = 6.
		case R.id.bColorCrayonVertical:
			{
			findViewById(R.id.bColorCrayonVertical).setBackgroundResource(R.drawable.wax_s);

			divFlag = 5;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 15;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			colorPos = 4;
			new Zaruri_Color_Async(4).execute();

			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}
			

		case R.id.bColorBoard:
			{
			// animFlag 2, not 1 as in bBlackBoard, so the next click does slide the bars away.
			animFlag = 2;
			findViewById(R.id.bColorBoard).setBackgroundResource(R.drawable.blackboard_color_s);

			buttonFlag = 0;
			mulFlag = 3;
			divFlag = 1;

			seekbarUpper.setProgress(100);
			seekbarLower.setProgress(100);
			new BWEffectBlackBoard_Async().execute();

			break;
		}
			

		// Texture 2 with sharpfloat 30 / 25, truncated to 1.
		case R.id.bColorSpecia:
		{
			findViewById(R.id.bColorSpecia).setBackgroundResource(
					R.drawable.sepia_color_s);

			divFlag = 25;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 15;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);

			colorPos = 2;
			new Zaruri_Color_Async(2).execute();

			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}
			

		case R.id.bColorWaterAzulado:
			{
			findViewById(R.id.bColorWaterAzulado).setBackgroundResource(R.drawable.effect1_s);
			
			 // waterColorFlag 1 to 3 adds the pixelation and lookup-filter steps before
			 // sharpening; each watercolor preset pairs its flag with texture 7, 8 or 9.
			 waterColorFlag =1;
			divFlag = 10;
			mulFlag = 2;
			animFlag = 0;
			buttonFlag = 15;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			colorPos = 7;
			new Zaruri_Color_Async(7).execute();
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);
			
			break;
		}

		case R.id.bColorWaterRojizo:
		{
			findViewById(R.id.bColorWaterRojizo).setBackgroundResource(R.drawable.effect2_s);
			
			waterColorFlag =2;
			divFlag = 10;
			mulFlag = 2;
			animFlag = 0;
			buttonFlag = 15;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			colorPos = 8;
			new Zaruri_Color_Async(8).execute();
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);
			
			break;
		}
			

		case R.id.bColorWaterAcroIRIS:
		{
			findViewById(R.id.bColorWaterAcroIRIS).setBackgroundResource(R.drawable.effect3_s);
			waterColorFlag =3;
			divFlag = 10;
			mulFlag = 2;
			animFlag = 0;
			buttonFlag = 15;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			colorPos = 9;
			new Zaruri_Color_Async(9).execute();
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);
			
			break;
		}
			

		// Texture 6 with sharpfloat 30 / 20 = 1.
		case R.id.bColorSketchDotted:
		
			findViewById(R.id.bColorSketchDotted).setBackgroundResource(
					R.drawable.dotted_s);

			divFlag = 20;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 15;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);
			colorPos = 6;
			new Zaruri_Color_Async(6).execute();
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;

		// Texture 3, the same texture as bBWIzaadEffect, blended here with the colour bmpa, with
		// sharpfloat 30 / 25 truncated to 1.
		case R.id.bColorIzaadEffect:
			{
			findViewById(R.id.bColorIzaadEffect).setBackgroundResource(
					R.drawable.cross_color_s);

			divFlag = 25;
			mulFlag = 1;
			animFlag = 0;
			buttonFlag = 15;
			seekbarUpper.setProgress(40);
			seekbarLower.setProgress(30);

			colorPos = 3;
			new Zaruri_Color_Async(3).execute();

			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			lowerseekImageView.setImageResource(R.drawable.sharpness);

			break;
		}
			

		// Same as bOilPaint with bwFlag clear, so the rounding blend uses bmpa as its layer.
		case R.id.bColorOilPaint:
			{
			findViewById(R.id.bColorOilPaint).setBackgroundResource(R.drawable.oilpaint_color_s);

			animFlag = 0;
			buttonFlag = 6;
			mulFlag = 2;
			divFlag = 1;

			seekbarLower.setProgress(80);

			new BWOilPaintEffect_Async().execute();
			lowerseekImageView.setImageResource(R.drawable.colordodge);

			break;
		}
			
		// Each of the four brush cases sets one brush flag; all four were cleared above, so
		// exactly one is true afterwards. Each also enters paint mode and shows the lower bar for
		// the width, and animFlag 1 keeps that bar in place on the next click.
		case R.id.brushtype_normal:
			normalbrush = true;
			paintboolean = true;

			paintView = new PaintView(this);
			paintView.invalidate();
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			findViewById(R.id.brushtype_normal).setBackgroundResource(
					R.drawable.brushtype_1_onclick);
			animFlag=1;
			break;
			
		case R.id.brushtype_fillGlow:
			glow_fillbrush = true;
			paintboolean = true;

			paintView = new PaintView(this);
			
			paintView.invalidate();
			findViewById(R.id.brushtype_fillGlow).setBackgroundResource(
					R.drawable.brushtype_2_onclick);
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			animFlag=1;
			break;

		case R.id.brushtype_Dotted:
			dottedbrush = true;
			paintboolean = true;
			findViewById(R.id.brushtype_Dotted).setBackgroundResource(
					R.drawable.brushtype_3_onclick);

			paintView = new PaintView(this);
			paintView.invalidate();
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			animFlag=1;
			break;

		case R.id.brushtype_emptyGlow:
			glow_emptybrush = true;
			paintboolean = true;
			findViewById(R.id.brushtype_emptyGlow).setBackgroundResource(
					R.drawable.brushtype_4_onclick);

			paintView = new PaintView(this);
			paintView.invalidate();
			lowerSeekbarLinearLayout.setVisibility(View.VISIBLE);
			lowerSeekbarLinearLayout.startAnimation(bUp);
			animFlag=1;
			break;

		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		ViewTreeObserver viewTreeObserver = imageviewUniversalDraw
				.getViewTreeObserver();

		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
					}
				});

	}

	/**
	 * Converts dp to pixels with the display density, rounding to the nearest integer: 10 dp at
	 * density 2.625 is 26.25, so 26.
	 */
	private int dpToPx(int dp) {
		float density = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return Math.round(dp * density);
	}

	// bw pencil
	public void BWpencileffect1() {

		// Returns at once; the work and its dialog belong to bw_pencilEffect1_A.
		new bw_pencilEffect1_A().execute();

	}

	/**
	 * Pencil chain: sharpen bmpB at 0 and capture, blur that capture, colour-dodge it with bmpA or
	 * bmpa, then sharpen and show the result. Each step must capture before the next setImage,
	 * because the view holds only one image and one filter.
	 */
	class bw_pencilEffect1_A extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();

		}

		@Override
		protected Void doInBackground(Void... voids) {

			// These locals shadow the bmpSoft field; they are recycled at the end, after the final
			// capture has been handed to showFromBackground.
			Bitmap bmpSoft = null;
			Bitmap bmpSoftc = null;
			Bitmap bmpSoftd = null;

			// A plain filter is set first, so the bitmap loaded below is bmpB through no effect
			// rather than through the previous preset's filter.
			MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());

			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpB));
			// Goes through switchFilterTo2, so it reaches the view only when the tracked filter is
			// of another class; otherwise the capture uses whatever filter the view already has.
			MainAct.this
					.switchFilterTo2(new GPUImageSharpenFilter(0.0f));
			try {
				bmpSoftd = MainAct.this.mGPUImageView.capture();
			} catch (InterruptedException e1) {

				e1.printStackTrace();
			}
			MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());
			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpSoftd));

			try {

				Thread.sleep(10);

				MainAct.this
						.switchFilterTo2(new GPUImageGaussianBlurFilter());

				// Raised in the field itself, so a gaussfloat of 0 becomes 50 and stays 50 for
				// later reads until the upper bar sets it again.
				if (gaussfloat < 50) {
					gaussfloat = 50;
				}
				// softFlag uses a fixed 200 and ignores the bar; worked: b1's default gaussfloat
				// of 200 gives the same blur amount as the soft preset.
				if ((softFlag)) {

					MainAct.this.mFilterAdjuster.adjust(200);

				} else {

					MainAct.this.mFilterAdjuster.adjust((int) gaussfloat);
				}

				bmpSoftc = MainAct.this.mGPUImageView.capture();

			} catch (InterruptedException e) {
				e.printStackTrace();

			}

			try {

				// bwFlag picks the layer: grayscale bmpA for black-and-white presets, colour bmpa
				// otherwise, as in the other blend steps.
				if (bwFlag) {
					bmpSoft = MainAct.this.ColorDodgeBlendPenE(bmpSoftc,
							MainAct.this.bmpA);
				}
				else{
					bmpSoft = MainAct.this.ColorDodgeBlendPenE(bmpSoftc,MainAct.bmpa);
				
				}

				MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());
				MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
						.getGPUImage().getBitmapWithFilterApplied(bmpSoft));
				Thread.sleep(10);
				// Set directly rather than through switchFilterTo2, so the new sharpness applies
				// even after an earlier sharpen filter; soft runs skip it and show the blend
				// unsharpened.
				if (!(softFlag)) {
					MainAct.this
							.mGPUImageView
							.setFilter(new GPUImageSharpenFilter(
									sharpfloat));
				}
				// The capture happens on this background thread; only the display is posted to the
				// UI thread.
				showFromBackground(MainAct.this.mGPUImageView.capture());
				bmpSoft.recycle();
				bmpSoftc.recycle();
				bmpSoftd.recycle();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {

			progressD.dismiss();

		}
	}

	// hard pencil effect
	public void BWHardPencilEffect() {
		// Hard pencil, first half: darken bmpA with an exposure filter, blur the capture by
		// gaussfloat / 5, and pass the blurred capture to hardAsync_2 for the blend.
		try {

			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpA));

			MainAct.this.switchFilterTo2(new GPUImageExposureFilter(
					-2.0f));
			// A local bmpB shadows the field, so the inverted bitmap that the other chains read is
			// left untouched.
			Bitmap bmpB = MainAct.this.mGPUImageView.capture();

			MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());

			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpB));

			Thread.sleep(500);

			MainAct.this
					.switchFilterTo2(new GPUImageGaussianBlurFilter());

			// The cast binds to gaussfloat before the division, so the integer quotient is used:
			// 90 gives 18, and 74 gives 14.
			MainAct.this.mFilterAdjuster.adjust((int) gaussfloat / 5);

			Thread.sleep(500);

			Bitmap bmpC = MainAct.this.mGPUImageView.capture();

			// bmpC is handed to hardAsync_2, which recycles it after blending.
			new hardAsync_2(bmpC).execute();

			bmpB.recycle();

		} catch (InterruptedException e) {

			e.printStackTrace();
		}

	}

	// Hard PEncil class
	class hardAsync_2 extends AsyncTask<Void, Void, Void> {
		/**
		 * Blurred capture to blend; this task owns it and recycles it.
		 */
		Bitmap bmpCb;
		ProgressDialog progressD;

		public hardAsync_2(Bitmap bmpC) {

			bmpCb = bmpC;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();

		}

		/**
		 * Runs after the background blend and sharpen: it waits 500 ms on the UI thread, then
		 * captures the GPU view as it now stands into imageviewUniversalDraw.
		 */
		@Override
		protected void onPostExecute(Void voids) {
			super.onPostExecute(voids);

			try {
				Thread.sleep(500);
				imageviewUniversalDraw
						.setImageBitmap(MainAct.this.mGPUImageView.capture());

			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			gone();
			imageviewUniversalDraw.setVisibility(View.VISIBLE);
			progressD.dismiss();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			Bitmap bmpCom;

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (bwFlag) {
				bmpCom = MainAct.this.ColorDodgeBlendPenE(bmpCb,
						MainAct.this.bmpA);
			}else{
				bmpCom = MainAct.this.ColorDodgeBlendPenE(bmpCb,
						MainAct.bmpa);
			}
			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpCom));

			// Raised in the field to at least 10: a lower-bar value giving 7 becomes 10.
			if (sharpfloat < 10) {
				sharpfloat = 10;
			}

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Through switchFilterTo2, so the sharpen filter is set on the view only when the
			// tracked filter is of another class.
			MainAct.this.switchFilterTo2(new GPUImageSharpenFilter(
					sharpfloat));

			bmpCom.recycle();
			bmpCb.recycle();

			return null;
		}

	}// End hard portion

	// blackboard effect
	public void BWBlackboard() {

		// Blackboard, first half: invert bmpA, blur the inverse at a fixed 100, then let
		// bWBlackBoard_Async_2 overlay-blend it with bmpA or bmpa. Any exception is swallowed
		// without a log, and the previous image stays shown.
		try {

			MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());
			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpA));

			Thread.sleep(200);

			MainAct.this
					.switchFilterTo2(new GPUImageColorInvertFilter());

			Thread.sleep(200);

			Bitmap bmpB = MainAct.this.mGPUImageView.capture();
			MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());
			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpB));

			// gaussfloat is raised in the field to at least 100, though the blur below is adjusted
			// with 100 directly.
			if (gaussfloat < 100) {
				gaussfloat = 100;
			}
			MainAct.this
					.switchFilterTo2(new GPUImageGaussianBlurFilter());
			MainAct.this.mFilterAdjuster.adjust(100);

			Bitmap bmpCb = MainAct.this.mGPUImageView.capture();
			new bWBlackBoard_Async_2(bmpCb).execute();

			bmpB.recycle();

		} catch (Exception e) {

		}
	}

	/**
	 * Blackboard, second half: the overlay blend is pure pixel work on bitmaps, so it runs off the
	 * UI thread, and only onPostExecute touches views.
	 */
	class bWBlackBoard_Async_2 extends AsyncTask<Void, Void, Void> {
		Bitmap bmpCb, bmpComb;
		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();

		}

		public bWBlackBoard_Async_2(Bitmap bmpCb) {

			this.bmpCb = bmpCb;

		}

		@Override
		protected Void doInBackground(Void... voids) {

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			if (bwFlag) {
				bmpComb = MainAct.this.ColorDodgeBlendBBE(bmpCb,
						MainAct.this.bmpA);
			}else{
				bmpComb = MainAct.this.ColorDodgeBlendBBE(bmpCb,
						MainAct.bmpa);
			
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			// bmpComb stays on screen and is not recycled; bmpCb, the blurred input, is recycled.
			imageviewUniversalDraw.setImageBitmap(bmpComb);

			gone();
			imageviewUniversalDraw.setVisibility(View.VISIBLE);
			bmpCb.recycle();
			progressD.dismiss();

		}
	}

	// OIl Paint
	public void BWOilPaintEffect() {
		// Oil paint: one rounding blend of bmpB with bmpA or bmpa, shown through
		// showFromBackground because this runs on the background thread. Errors are swallowed, and
		// nothing new is shown.
		Bitmap bmpoil;

		try {
			if (bwFlag) {
				bmpoil = MainAct.this.colorDodgeBlendBitmapPreE(
						bmpB, MainAct.this.bmpA);
			}	else{
				bmpoil = MainAct.this.colorDodgeBlendBitmapPreE(
						bmpB, MainAct.bmpa);
			}

			showFromBackground(bmpoil);
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		// Calls Activity's own onBackPressed directly, twice, so the override below and its panel
		// handling are skipped.
		if (v == backImage) {
			super.onBackPressed();
			super.onBackPressed();
		}
		// Asks for confirmation first; only Yes snapshots RelativeImageViews and saves it.
		if (v == saveImageB) {

			new AlertDialog.Builder(this)
					.setTitle("ذخیره")
					.setMessage("نقاشی شما ذخیره شود؟")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								@SuppressLint("NewApi")
								public void onClick(DialogInterface dialog,
										int which) {

									// The snapshot is the RelativeImageViews layout as drawn now,
									// not the effect bitmap alone.
									bmpSave = loadBitmapFromView(findViewById(R.id.RelativeImageViews));
									saveBitmap(bmpSave);

								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// do nothing
								}
							})
					.setIcon(android.R.drawable.ic_dialog_alert).show();

		}

		if (v == shareImageB) {

			// Saves first so that fullf names the new file, or is null when saving failed.
			bmpSave = loadBitmapFromView(findViewById(R.id.RelativeImageViews));
			saveBitmap(bmpSave);
			if (fullf != null) {
				// Shares by file Uri with a fixed subject and text; the chooser lets the user pick
				// the target app.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpg");
				Uri uri = Uri.fromFile(new File(fullf));
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
				share.putExtra(Intent.EXTRA_SUBJECT, "See This Cool Android App");
				share.putExtra(Intent.EXTRA_TEXT, "https://channel.example/sketchapp");
				startActivity(Intent.createChooser(share, "اشتراک گذاری با"));
			}

		}
// Leaves paint mode with the same steps as the paint branch of onBackPressed; the two copies must
// stay in step.
if (v == backPaint) {

			findViewById(R.id.paintLinearLayout).setVisibility(View.GONE);
			findViewById(R.id.paintLinearLayout).startAnimation(bDown);
			findViewById(R.id.effectRelativeLayout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.effectRelativeLayout).startAnimation(bUp);

			new PaintView(getApplicationContext()).setOnTouchListener(null);
			paintboolean = false;
			lowerSeekbarLinearLayout.startAnimation(bDown);
			lowerSeekbarLinearLayout.setVisibility(View.GONE);

			paintButton.setEnabled(true);
			paintReset.setVisibility(View.GONE);
			toggleButton.setVisibility(View.VISIBLE);

		}

	}

	public void makedialog() {

		// A new Dialog on each call; the chosen colour carries over between paint sessions only
		// through the static colorchanger.
		colorDialog = new Dialog(this);

		colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		colorDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		colorDialog.setContentView(R.layout.dialogcolor);

		picker = (ColorPicker) colorDialog.findViewById(R.id.picker);
		ImageView cancel = (ImageView) colorDialog.findViewById(R.id.cancel);
		OK = (ImageView) colorDialog.findViewById(R.id.ok);

		OK.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {

				// OK adds a new software-drawn PaintView on top in RelativePaintView without
				// removing earlier ones, and marks the normal brush as chosen in the panel.
				paintView = new PaintView(MainAct.this);
				paintView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				((RelativeLayout) findViewById(R.id.RelativePaintView))
						.addView(paintView);
				paintView.invalidate();

				findViewById(R.id.brushtype_normal).setBackgroundResource(
						R.drawable.brushtype_1_onclick);
				colorDialog.dismiss();

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				colorDialog.dismiss();

			}
		});

		picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {

				// Written on every change, before OK or cancel, so the last colour touched stays
				// in force whichever button closes the dialog.
				colorchanger = color;

			}
		});

	}

	/**
	 * With the effect panel showing, the painting views are cleared and the activity goes back;
	 * with the paint panel showing, the panels swap back instead. Both checks run in turn, so the
	 * second one sees the visibility as the first left it.
	 */
	@Override
	public void onBackPressed() {

		if (findViewById(R.id.effectRelativeLayout).getVisibility() == View.VISIBLE) {
			((ViewGroup) findViewById(R.id.RelativePaintView)).removeAllViews();
			super.onBackPressed();

		}

		if (findViewById(R.id.paintLinearLayout).getVisibility() == View.VISIBLE) {
			findViewById(R.id.paintLinearLayout).setVisibility(View.GONE);
			findViewById(R.id.paintLinearLayout).startAnimation(bDown);
			findViewById(R.id.effectRelativeLayout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.effectRelativeLayout).startAnimation(bUp);
			new PaintView(getApplicationContext()).setOnTouchListener(null);
			paintboolean = false;
			lowerSeekbarLinearLayout.startAnimation(bDown);
			lowerSeekbarLinearLayout.setVisibility(View.GONE);

			paintButton.setEnabled(true);
			paintReset.setVisibility(View.GONE);
			toggleButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Overlay-blends bmp2 onto bmp1 pixel by pixel and returns a new ARGB_8888 bitmap of bmp1's
	 * size; bmp2 must have at least as many pixels, since the loop indexes its array with bmp1's
	 * count.
	 */
	private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {

		int[] tempPixels1 = new int[bmp1.getHeight() * bmp1.getWidth()];
		bmp1.getPixels(tempPixels1, 0, bmp1.getWidth(), 0, 0, bmp1.getWidth(),
				bmp1.getHeight());

		int[] tempPixels2 = new int[bmp2.getHeight() * bmp2.getWidth()];
		bmp2.getPixels(tempPixels2, 0, bmp2.getWidth(), 0, 0, bmp2.getWidth(),
				bmp2.getHeight());

		int[] oPixels = new int[bmp1.getWidth() * bmp1.getHeight()];

		int r1, g1, b1;
		int a2, r2, g2, b2;

		for (int i = 0; i < bmp1.getHeight() * bmp1.getWidth(); i++) {

			int colorAtXY = tempPixels1[i];
			r1 = (colorAtXY >> 16) & 0xff;
			g1 = (colorAtXY >> 8) & 0xff;
			b1 = colorAtXY & 0xff;

			colorAtXY = tempPixels2[i];
			a2 = (colorAtXY >> 24) & 0xff;
			r2 = (colorAtXY >> 16) & 0xff;
			g2 = (colorAtXY >> 8) & 0xff;
			b2 = colorAtXY & 0xff;

			// A fully transparent layer pixel leaves the base pixel unchanged; any other alpha,
			// even 1, applies the blend and takes the layer's alpha for the result.
			if (a2 != 0) {
				// Below the middle the channels multiply, and above it they screen. Worked: base
				// 100 with layer 200 gives 40000 / 255 = 156; base 200 with layer 100 gives 255 -
				// 17050 / 255 = 255 - 66 = 189.
				if (r1 < 128) {
					r1 = clamp(2 * r2 * r1 / 255);
				} else {
					r1 = clamp(255 - (2 * (255 - r2) * (255 - r1) / 255));
				}

				// For integer channels, < 127.5 selects the same cases as the < 128 test above.
				if (g1 < 127.5) {
					g1 = clamp(2 * g2 * g1 / 255);
				} else {
					g1 = clamp(255 - (2 * (255 - g2) * (255 - g1) / 255));
				}

				if (b1 < 127.5) {
					b1 = clamp(2 * b2 * b1 / 255);
				} else {
					b1 = clamp(255 - (2 * (255 - b2) * (255 - b1) / 255));
				}

				oPixels[i] = (a2 << 24) & 0xff000000 | (r1 << 16) & 0xff0000
						| (g1 << 8) & 0xff00 | (b1 & 0xff);

			} else {
				oPixels[i] = tempPixels1[i];
			}
		}

		Bitmap bmp = Bitmap.createBitmap(oPixels, bmp1.getWidth(),
				bmp1.getHeight(), Config.ARGB_8888);
		return bmp;

	}

	/**
	 * Textures for overlayEffect, indexed by a preset's pos; the calls in this file use 0 to 9,
	 * and any other index throws ArrayIndexOutOfBoundsException.
	 */
	private final int[] effect_Pencil_drawable = {
			R.drawable.crayon_12,
			R.drawable.cross_1n,
			R.drawable.speciaeffect,
			R.drawable.pencil_3,
			R.drawable.crayon_vertical,
			R.drawable.money_1,
			R.drawable.crayon_dot,
			R.drawable.watercolor_4,
			R.drawable.watercolor_2,
			R.drawable.watercolor_3 };

	/**
	 * Loads texture pos, stretches it to bmp1's size without filtering and overlays it. Texture 0
	 * is decoded first and replaced when isBw is true, which every caller in this file passes.
	 */
	private Bitmap overlayEffect(Bitmap bmp1, int pos, boolean isBw) {

		Bitmap tempBmp2 = BitmapFactory.decodeResource(getResources(),
				effect_Pencil_drawable[0]);

		if (isBw) {
			tempBmp2 = BitmapFactory.decodeResource(getResources(),
					effect_Pencil_drawable[pos]);

		}

		// Scaling to bmp1's exact size meets the requirement in overlay that the layer have at
		// least as many pixels as the base.
		tempBmp2 = Bitmap.createScaledBitmap(tempBmp2, bmp1.getWidth(),
				bmp1.getHeight(), false);

		return overlay(bmp1, tempBmp2);

	}

	/**
	 * Bounds a channel to 0..255: 300 gives 255, and -4 gives 0.
	 */
	int clamp(int d) {
		if (d > 255) {
			d = 255;
		} else if (d < 0) {
			d = 0;
		}
		return d;
	}

	/**
	 * Divisor for the lower bar. It is 1 until a preset runs, and every preset that sets it uses 1
	 * or more, so that division never divides by zero.
	 */
	int divFlag = 1;

	// for color
	public void DefaultPencil_zaruriColor(int pos) {
		// Colour counterpart of DefaultPencil_zaruriBW: colour-dodge bmpD with bmpa, pixelate and
		// colour-map it for the watercolor presets, sharpen, overlay texture pos and leave the
		// result in the GPU view for Zaruri_Color_Async to capture.
		try {
			// Copies, so the shared bmpa and bmpD survive the recycle calls at the end.
			Bitmap bmpaa = MainAct.bmpa.copy(Config.ARGB_8888, true);
			Bitmap bmpDd = bmpD.copy(Config.ARGB_8888, true);
			Bitmap bmpCom = MainAct.this.ColorDodgeBlendPenE(bmpDd, bmpaa);
			if (waterColorFlag ==1 || waterColorFlag ==3 || waterColorFlag ==2) {

				mGPUImageView.setFilter(new GPUImageFilter());
				mGPUImageView.setImage(mGPUImageView.getGPUImage()
						.getBitmapWithFilterApplied(bmpCom));

				// Pixelation at adjust 1 is captured, then the lookup filter maps colours through
				// the amatorka table image, and the result is captured again.
				MainAct.this.switchFilterTo2(new GPUImagePixelationFilter());
				MainAct.this.mFilterAdjuster.adjust(1);

				bmpCom = MainAct.this.mGPUImageView.capture();

				MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());
				MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
						.getGPUImage().getBitmapWithFilterApplied(bmpCom));

				final GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
				amatorka.setBitmap(BitmapFactory.decodeResource(
						MainAct.this.getApplicationContext().getResources(),
						R.drawable.amatorka));
				MainAct.this.switchFilterTo2(amatorka);

				bmpCom = MainAct.this.mGPUImageView.capture();

			}
			MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());
			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpCom));

			// Raised in the field to at least 1, so the sharpfloat of 0 left by a bar at 0 becomes
			// 1.
			if (sharpfloat < 1) {
				sharpfloat = 1;
			}

			// Set directly, not through switchFilterTo2, so the current sharpfloat applies even
			// when the last tracked filter was also a sharpen filter.
			MainAct.this.mGPUImageView.setFilter(new GPUImageSharpenFilter(
					sharpfloat));
		
			// The sharpened capture is overlaid on the CPU and loaded back as the view's image
			// under a plain filter; onPostExecute of the task captures that image.
			Bitmap bmpCom2 = overlayEffect(
					MainAct.this.mGPUImageView.capture(), pos, true);

			MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());
			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpCom2));

			bmpCom.recycle();
			bmpaa.recycle();
			bmpDd.recycle();
			bmpCom2.recycle();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	// class Zaruri_Color_Async of color
	class Zaruri_Color_Async extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressD;
		int value;

		/**
		 * k is the texture index passed on to DefaultPencil_zaruriColor.
		 */
		public Zaruri_Color_Async(int k) {
			value = k;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs the whole GPU sequence off the UI thread; views are touched only in
			// onPostExecute.
			MainAct.this.DefaultPencil_zaruriColor(value);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Captures the final image left in the GPU view and shows it; an interrupted capture
			// leaves the old bitmap shown.
			try {
				imageviewUniversalDraw.setImageBitmap(MainAct.this.mGPUImageView
						.capture());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			progressD.dismiss();

		}

	}// End of color Async

	// for bw
	public void DefaultPencil_zaruriBW(int pos) {
		// Grayscale version: colour-dodge bmpD with bmpA, sharpen by sharpfloat (at least 1),
		// overlay texture pos and load the result into the GPU view. It reads neither bwFlag,
		// waterColorFlag nor gaussfloat.
		try {
			Bitmap bmpAa = bmpA.copy(Config.ARGB_8888, true);
			Bitmap bmpDd = bmpD.copy(Config.ARGB_8888, true);
			// bmpD is the base and bmpA the layer, so each bmpA channel acts as the mask in
			// colordodgePenE.
			Bitmap bmpCom = MainAct.this.ColorDodgeBlendPenE(bmpDd, bmpAa);

			mGPUImageView.setFilter(new GPUImageFilter());
			mGPUImageView.setImage(mGPUImageView.getGPUImage()
					.getBitmapWithFilterApplied(bmpCom));

			if (sharpfloat < 1) {
				sharpfloat = 1;
			}

			mGPUImageView.setFilter(new GPUImageSharpenFilter(sharpfloat));

			Bitmap bmpCom2 = overlayEffect(MainAct.this.mGPUImageView.capture(),
					pos, true);
		
			MainAct.this.mGPUImageView.setFilter(new GPUImageFilter());
			MainAct.this.mGPUImageView.setImage(MainAct.this.mGPUImageView
					.getGPUImage().getBitmapWithFilterApplied(bmpCom2));

			bmpCom.recycle();
			bmpAa.recycle();
			bmpDd.recycle();
			bmpCom2.recycle();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	// class Zaruri_Bw_Async of bw
	class Zaruri_Bw_Async extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressD;
		int value;

		public Zaruri_Bw_Async(int k) {
			value = k;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			MainAct.this.DefaultPencil_zaruriBW(value);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The capture is the only step on the UI thread; the image it reads was set in
			// doInBackground.
			try {
				imageviewUniversalDraw.setImageBitmap(mGPUImageView.capture());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			progressD.dismiss();

		}

	}// End of bw Async

	/**
	 * Starts the default chain; each stage starts the next from its onPostExecute, so A, B, C and
	 * D run one after another, each reading the bitmap the stage before it captured.
	 */
	public void BWpencileffectDefault() {
		try {

			new bw_pencilEffectDefault_A().execute();

		} catch (Exception e) {

		}

	}// end of default bw

	/**
	 * Stage A: the grayscale of bmpa, captured into bmpA.
	 */
	class bw_pencilEffectDefault_A extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();

		}

		@Override
		protected Void doInBackground(Void... voids) {

			try {

				Thread.sleep(500);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {
			
			super.onPostExecute(voids);
			try {

				// A local RGB_565 copy shadows the static bmpa, which is left intact; the copy is
				// recycled once stage B is started.
				Bitmap bmpa = MainAct.bmpa.copy(Config.RGB_565, true); 
				mGPUImageView.setFilter(new GPUImageFilter());
				mGPUImageView.setImage(mGPUImageView.getGPUImage()
						.getBitmapWithFilterApplied(bmpa));
				MainAct.this.switchFilterTo2(new GPUImageGrayscaleFilter());
				Thread.sleep(10);
				// bmpA is read by stage B and by every black-and-white preset.
				bmpA = mGPUImageView.capture();
				Thread.sleep(10);
				new bw_pencilEffectDefault_B().execute();
				
				bmpa.recycle();

			} catch (Exception e) {

			}

			progressD.dismiss();

		}
	}

	/**
	 * Stage B: the inverse of bmpA, captured into bmpB.
	 */
	class bw_pencilEffectDefault_B extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage(" . . .");
			progressD.setCancelable(false);
			progressD.show();

		}

		@Override
		protected Void doInBackground(Void... voids) {

			try {

				Thread.sleep(500);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {
			super.onPostExecute(voids);

			mGPUImageView.setFilter(new GPUImageFilter());
			mGPUImageView.setImage(mGPUImageView.getGPUImage()
					.getBitmapWithFilterApplied(bmpA));
			try {
				MainAct.this
						.switchFilterTo2(new GPUImageColorInvertFilter());

				Thread.sleep(10);
				// bmpB is read by stage C, by the pencil chain and by the oil effect.
				bmpB = mGPUImageView.capture();

				Thread.sleep(10);
				new bw_pencilEffectDefault_C().execute();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			progressD.dismiss();

		}
	}

	/**
	 * Stage C: bmpB through an exposure filter, captured into bmpC.
	 */
	class bw_pencilEffectDefault_C extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("آماده سازی....");
			progressD.setCancelable(false);
			progressD.show();

		}

		@Override
		protected Void doInBackground(Void... voids) {

			try {

				Thread.sleep(500);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {
			super.onPostExecute(voids);

			mGPUImageView.setImage(mGPUImageView.getGPUImage()
					.getBitmapWithFilterApplied(bmpB));
			try {
				MainAct.this
						.switchFilterTo2(new GPUImageExposureFilter(-400.0f));

				Thread.sleep(10);
				bmpC = mGPUImageView.capture();

				Thread.sleep(10);
				new bw_pencilEffectDefault_D().execute();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			progressD.dismiss();

		}
	}
	
	/**
	 * Stage D: bmpC blurred at 100 into bmpD. The filter and image are set in the background and
	 * the capture is taken in onPostExecute; bmpD stays null until that capture, so the texture
	 * presets need this stage done.
	 */
	class bw_pencilEffectDefault_D extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("درحال اجرا...");
			progressD.setCancelable(false);
			progressD.show();

		}

		@Override
		protected Void doInBackground(Void... voids) {

			mGPUImageView.setFilter(new GPUImageFilter());

			mGPUImageView.setImage(mGPUImageView.getGPUImage()
					.getBitmapWithFilterApplied(bmpC));

			MainAct.this
					.switchFilterTo2(new GPUImageGaussianBlurFilter());

			MainAct.this.mFilterAdjuster.adjust(100);

			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {
			super.onPostExecute(voids);
			try {
				Thread.sleep(10);
				bmpD = MainAct.this.mGPUImageView.capture();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			progressD.dismiss();

		}
	}// End of d

	// class CaptureAsync
	class CaptureAsync extends AsyncTask<String, Void, String> {
		/**
		 * Scales CropPic.bGen to fit imageviewUniversalDraw, loads it into both views and starts
		 * the default chain; all of this happens in onPostExecute, on the UI thread.
		 */
		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(MainAct.this);
			progressD.setMessage("صبور باشید...");
			progressD.setCancelable(false);
			progressD.show();

		}

		@Override
		protected String doInBackground(String... params) {

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);

			try {

				mGPUImageView.setFilter(new GPUImageFilter());

				Log.e("","universal height  "+imageviewUniversalDraw.getHeight());
				Log.e("","universal width  "+imageviewUniversalDraw.getWidth());

				// Needs the view measured, which onCreate waits for by posting this task.
				int viewHeight = imageviewUniversalDraw.getHeight();
				int viewWidth = imageviewUniversalDraw.getWidth();
				
				int pictureHeight = CropPic.bGen.getHeight();
				int pictureWidth = CropPic.bGen.getWidth();
				int height,width;
				
				// Fits along the side with the smaller scale, keeping the aspect ratio. Worked
				// numbers: view 1080x1500, picture 500x1000. Width scale 2.16 beats height scale
				// 1.5, so height fills at ratio 1.5, giving 750x1500.
				if((float) viewWidth / pictureWidth > (float) viewHeight / pictureHeight)
				{
				      float ratio = (float)viewHeight/pictureHeight ;
				      height = viewHeight;
				      width = (int) (pictureWidth*ratio);
				      
				      Log.e("","h ratio  "+ratio);
				      Log.e("","h height  "+height);
				      Log.e("","h width   "+width);
				      
				}
				else
				{
					  // Worked: view 1080x1500, picture 1000x500. The width scale of 1.08 is below
					  // the height scale of 3.0, so width fills and height is 500 × 1.08 = 540.
					  float ratio = (float)viewWidth/pictureWidth ;
					  width = viewWidth;
					  
				      height = (int) (pictureHeight*ratio);
				      
				      Log.e("","else w ratio  "+ratio);
				      Log.e("","else w height  "+height);
				      Log.e("","else w width   "+width);
				      
				}

				// Unfiltered scaling to the computed size; the GPU view is given the same size.
				Bitmap scaledBitmap=Bitmap.createScaledBitmap(CropPic.bGen, width,height, false);
				//to avoid blur move scaled bitmap to Gpu
				mGPUImageView.mForceSize = new GPUImageView.Size(width, height);

				imageviewUniversalDraw.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// bmpa becomes this scaled picture, the source for the default chain and for every
				// colour blend.
				bmpa=scaledBitmap;
				mGPUImageView.setImage(mGPUImageView.getGPUImage().getBitmapWithFilterApplied(scaledBitmap));
				imageviewUniversalDraw.setImageBitmap(scaledBitmap);
						
				gone();
				progressD.dismiss();
				imageviewUniversalDraw.setVisibility(View.VISIBLE);
				// Started last, after the scaled picture is shown, so the default chain reads the
				// new bmpa.
				new BWpencilEffectDefault_Async().execute();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}// end of async

}// end of main act
