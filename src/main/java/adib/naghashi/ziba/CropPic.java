/*
 * Shows the bitmap held in FirstActivity.bmp in an ImageView and lays a movable, resizable
 * selection frame over it; on Done it renders the frame container to a bitmap, cuts out the
 * frame's rectangle into the static bGen and starts MainAct. onCreate runs OnCreateAsyncTask,
 * whose onPostExecute sets the layout, builds the drag and resize touch listeners and then calls
 * addFrame, which attaches those listeners to a newly inflated frame. addFrame starts
 * TreeAsyncTask, which registers a layout listener that records the image size and aspect ratio,
 * then sizes the container and centres the frame. globallayout, holderlayout and globalParams
 * track the selected frame, and the start and difference fields are shared by both touch
 * listeners.
 */
package adib.naghashi.ziba;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) public class CropPic extends Activity {

	/**
	 * picture is the frame's drag surface, pictureC its resize handle, and cropimage shows the
	 * source bitmap.
	 */
	ImageView picture, pictureC, cropimage;
	View.OnTouchListener ontouchDrag, ontouchZoom;
	Button ori_toggle;
	/**
	 * Filled by the global layout listener in TreeAsyncTask; ratio is relativemain's height
	 * divided by its width and sets the new frame's proportions and its minimum height.
	 */
	static int cropwidth,cropheight,ratiowidth,ratioheight;
	static float ratio;
	private String fileName, fullf;
	RelativeLayout.LayoutParams globalParams ;
	RelativeLayout frameLayout, globallayout, holderlayout, picturelayout, relativemain;
	public static int ori_count;
	/**
	 * Even values mean portrait and odd values landscape; being static, it keeps its value across
	 * instances of this activity.
	 */
	static int oriclickcount = 0;
	/**
	 * On touch down, startX and startY hold the frame's margins (drag) or its size (resize), and
	 * startEventX and startEventY hold the raw touch point.
	 */
	float startX, startY, startEventX, startEventY, diffX, diffY, diffzX,diffzY;
	Drawable dr;
	public static Bitmap bGen;
	/**
	 * Its parity decides whether the next flip mirrors or restores the image.
	 */
	int flipCount;
	
	



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set only in the task's onPostExecute, so no view fields are usable
		// until that has run.
		new OnCreateAsyncTask().execute();
		// This writes the system-wide auto-rotate setting, not a setting local to this activity.
		setAutoOrientationEnabled(getApplicationContext(),true);

	}

	public static void setAutoOrientationEnabled(Context context,
			boolean enabled) {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
	}

	
	// Public Click Method
	@SuppressLint({ "NewApi", "NewApi" }) @TargetApi(Build.VERSION_CODES.HONEYCOMB) public void buttonclicked(View v) {
		// Read before the switch so that rotate and flip both see the angle from before this
		// click.
		float rotation = cropimage.getRotation();

		switch (v.getId()) {

		
		case (R.id.croplayout):
			CropPic.super.onBackPressed();
			break;
		case (R.id.rotate90B):
			// Rotation steps through 0, 90, 180 and 270; at 270, adding 90 gives 360, which wraps
			// back to 0.
			if (rotation + 90f == 360f) {
				cropimage.setRotation(0f);
			} else {
				cropimage.setRotation(rotation + 90f);

			}
			break;

		case (R.id.flipB):

			flipCount++;
			// At 0 or 180 degrees the mirror is around Y, at 90 or 270 around X, so the flip stays
			// horizontal on screen. Odd counts set 180, even counts reset to 0.
			if (rotation % 180 == 0) {
				if (flipCount % 2 == 1) {
					cropimage.setRotationY(180f);
				} else {
					cropimage.setRotationY(0f);

				}
			} else {
				if (flipCount % 2 == 1) {
					cropimage.setRotationX(180f);
				} else {
					cropimage.setRotationX(0f);

				}

			}

			break;
		case (R.id.doneB):
			// Resetting the counter makes the next flip click odd again, so it sets 180.
			flipCount = 0;
			// The selection background and the resize handle (child 1) are hidden so they are not
			// drawn into the captured bitmap, and they are restored right after the capture.
			holderlayout.setBackgroundColor(Color.TRANSPARENT);
			(holderlayout.getChildAt(1)).setVisibility(View.GONE);
			// The frame's x and y are relative to frameLayout, so they index straight into its
			// rendered bitmap; a frame at (40, 60) sized 200x300 yields pixels 40–239 by 60–359.
			Bitmap b = loadBitmapFromView(frameLayout);
			bGen = Bitmap.createBitmap(b, (int) (globallayout.getX()),
					(int) (globallayout.getY()), globallayout.getWidth(),
					globallayout.getHeight());
			holderlayout.setBackgroundResource(R.drawable.selection);
			(holderlayout.getChildAt(1)).setVisibility(View.VISIBLE);
			Intent myIntent = new Intent(getApplicationContext(), MainAct.class);
			startActivity(myIntent);

			break;
		}
	}

	/**
	 * Moves v, a frame, to the end of frameLayout's children so it draws last. If v is not a direct
	 * child, index stays 0 and the first child is moved instead.
	 */
	protected void gettofront(View v) {
		int childcount = frameLayout.getChildCount();
		View[] children = new View[childcount];
		int index = 0;
		for (int i = 0; i < childcount; i++) {
			children[i] = frameLayout.getChildAt(i);
			if (v == children[i]) {
				index = i;
				break;
			}
		}
		// Removing the view and adding it back puts it last, so it draws above the other frames.
		frameLayout.removeViewAt(index);
		frameLayout.addView(children[index]);
	}

	private void addFrame(int filename, int num_begin) {

		// Clears the highlight of any previously selected frame before a new one takes over.
		if (globallayout != null) {
			holderlayout.setBackgroundColor(Color.TRANSPARENT);
			globallayout = null;
		}
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent, so its layout params come from addView below, which
		// is what lets the RelativeLayout.LayoutParams cast succeed.
		picturelayout = (RelativeLayout) layoutInflater.inflate(
				R.layout.stickerlayout, null);
		picture = (ImageView) picturelayout.findViewById(R.id.pictureTest);
		pictureC = (ImageView) picturelayout.findViewById(R.id.handlerCrop);

		picturelayout.setVisibility(View.VISIBLE);
		// TreeAsyncTask later replaces this frame's params, which is why it reassigns globalParams
		// itself.
		new TreeAsyncTask().execute();

		
		frameLayout.addView(picturelayout);

		pictureC.setOnTouchListener(ontouchZoom);
		picture.setOnTouchListener(ontouchDrag);
		globallayout = picturelayout;
		globalParams = (RelativeLayout.LayoutParams) globallayout
				.getLayoutParams();
		holderlayout = globallayout;
		holderlayout.setBackgroundResource(R.drawable.selection);

	}

	/**
	 * v must already be laid out, because Bitmap.createBitmap throws for a width or height of
	 * zero.
	 */
	public static Bitmap loadBitmapFromView(View v) {

		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);

		v.draw(c);

		return b;
	}

	/**
	 * Adds getLeft up the parent chain until the parent is the root view, giving an x offset
	 * relative to the root.
	 */
	private int getRelativeLeft(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft()
					+ getRelativeLeft((View) myView.getParent());
	}

	private int getRelativeTop(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	private void saveBitmap(Bitmap bmp) {
		try {

			File directory2 = new File(Environment
					.getExternalStorageDirectory()
					+ "/SketchDraw");
			// The file name comes from the current time in MM-dd-yy hh-mm-ss form; any exception
			// is printed and swallowed, and fileName and fullf keep the last path built.
			directory2.mkdirs();

			CharSequence now = DateFormat.format("MM-dd-yy hh-mm-ss",
					new Date().getTime());
			fileName = now.toString() + ".jpeg";

			fullf = directory2 + "/" + fileName;

			FileOutputStream out = new FileOutputStream(fullf);
			bmp.compress(Bitmap.CompressFormat.WEBP, 70, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	 public class OnCreateAsyncTask extends AsyncTask<String, Void,String> {

	       
	        protected void onPreExecute() 
	        {
	        }
	 
	        protected String doInBackground(String... params) {          
	                   return null;
	        }
	 
	        protected void onProgressUpdate(Void... values) {
	        }
	 
	        protected void onPostExecute(String result) {
	        
	        	setContentView(R.layout.crop_image_activity);
	    		System.gc();
	    		
	    	    try { 
	    	     	Thread.sleep(300);
	    	     } catch (InterruptedException e) {  
	    	     	e.printStackTrace();
	    	    }  
	    		ori_toggle = (Button) findViewById(R.id.Orientation_button);
	    		
	    		frameLayout = (RelativeLayout) findViewById(R.id.frameRelativeLayout);
	    		cropimage = (ImageView) findViewById(R.id.cropImage);
	    		relativemain = (RelativeLayout) findViewById(R.id.RelativeLayoutcropImage);
	    		
	    		// Applies the stored orientation and the matching toggle icon each time the layout
	    		// is built.
	    		if (oriclickcount % 2 == 0) {
	    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	    			ori_toggle.setBackgroundResource(R.drawable.horizontal);
	    		}
	    		if (oriclickcount % 2 == 1) {
	    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	    			ori_toggle.setBackgroundResource(R.drawable.vertical);
	    		} 
	    		ori_toggle.setOnClickListener(new View.OnClickListener() {

	    			@Override
	    			public void onClick(View v) {
	    				// Each click flips the parity and so switches between portrait and
	    				// landscape.
	    				oriclickcount++;
	    				if (oriclickcount % 2 == 0) {
	    				
	    					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	    					ori_toggle.setBackgroundResource(R.drawable.horizontal);
	    				}
	    				if (oriclickcount % 2 == 1) {
	    					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	    					ori_toggle.setBackgroundResource(R.drawable.vertical);
	    				}

	    			}

	    		});

	    		// Drag Touch Listener
	    		ontouchDrag = new View.OnTouchListener() {
	    			@SuppressLint("NewApi")
	    			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	    			public boolean onTouch(View v, MotionEvent event) {
	    				switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    				case MotionEvent.ACTION_DOWN:

	    					// Deselects the previous frame by removing its background and hiding
	    					// its handle.
	    					if (globallayout != null) {
	    						holderlayout
	    								.setBackgroundResource(0);
	    						(holderlayout.getChildAt(1))
	    								.setVisibility(View.GONE);
	    					}
	    					// The touched drag surface's parent is the frame, which becomes the
	    					// selected frame and is raised to the front.
	    					globallayout = holderlayout = (RelativeLayout) v
	    							.getParent();
	    					globalParams = (RelativeLayout.LayoutParams) globallayout
	    							.getLayoutParams();
	    					globallayout
	    							.setBackgroundResource(R.drawable.selection);
	    					(globallayout.getChildAt(1))
	    							.setVisibility(View.VISIBLE);
	    					gettofront(globallayout);

	    					// Raw screen coordinates are used, so the offset does not change as
	    					// the frame itself moves under the finger.
	    					startX = globalParams.leftMargin;
	    					startY = globalParams.topMargin;
	    					startEventX = event.getRawX();
	    					startEventY = event.getRawY();
	    					diffX = diffY = 0;

	    					break;
	    				case MotionEvent.ACTION_UP:

	    					startX = globalParams.leftMargin;
	    					startY = globalParams.topMargin;
	    					break;
	    				case MotionEvent.ACTION_MOVE:
	    					boolean outOfborder = false;
	    					diffX = event.getRawX() - startEventX;
	    					diffY = event.getRawY() - startEventY;
	    					// Clamping at the left edge rewrites startX so the margin stays at 0;
	    					// with startX 10 and diffX -30, startX becomes 30, and a later diffX
	    					// of -20 gives a margin of 10 straight away.
	    					if (startX + diffX < 0) {
	    						startX = -diffX;

	    					}
	    					if (startY + diffY < 0) {
	    						startY = -diffY;

	    					}
	    					// The largest left margin is the image width minus the frame width;
	    					// with a 600 px image and a 200 px frame, that is 400.
	    					if (startX + diffX >= cropimage.getWidth()
	    							- globallayout.getWidth()) {
	    						outOfborder = true;
	    						globalParams.leftMargin = cropimage.getWidth()
	    								- globallayout.getWidth();
	    						globalParams.topMargin = (int) (startY + diffY);
	    					}
	    					if (startY + diffY >= cropimage.getHeight()
	    							- globallayout.getHeight()) {
	    						outOfborder = true;
	    						globalParams.topMargin = cropimage.getHeight()
	    								- globallayout.getHeight();
	    						globalParams.leftMargin = (int) (startX + diffX);
	    					}
	    					// At a corner both margins are pinned, overriding the single-axis
	    					// values set just above.
	    					if (startY + diffY >= cropimage.getHeight()
	    							- globallayout.getHeight()
	    							&& startX + diffX >= cropimage.getWidth()
	    									- globallayout.getWidth()) {
	    						outOfborder = true;
	    						globalParams.topMargin = cropimage.getHeight()
	    								- globallayout.getHeight();
	    						globalParams.leftMargin = cropimage.getWidth()
	    								- globallayout.getWidth();
	    					}

	    					if (outOfborder) {
	    						globallayout.setLayoutParams(globalParams);
	    					} else {
	    						globalParams.leftMargin = (int) (startX + diffX);
	    						globalParams.topMargin = (int) (startY + diffY);
	    						globallayout.setLayoutParams(globalParams);
	    					}
	    					holderlayout.setBackgroundResource(R.drawable.cropline);

	    					break;

	    				}
	    				frameLayout.invalidate();
	    				return false;
	    			}
	    		};

	    		// Zoom TouchListnerr
	    		ontouchZoom = new View.OnTouchListener() {
	    			int zoomA, zoomX, zoomB;

	    			public boolean onTouch(View v, MotionEvent event) {

	    				switch (event.getAction() & MotionEvent.ACTION_MASK) {

	    				case MotionEvent.ACTION_DOWN:

	    					// The move offsets are added to the width and height the frame had at
	    					// touch down.
	    					startX = globalParams.width;
	    					startEventX = event.getRawX();
	    					diffzX = 0;
	    					startY = globalParams.height;
	    					startEventY = event.getRawY();
	    					diffzY = 0;

	    					break;
	    				case MotionEvent.ACTION_UP:

	    					// On release the params are synced to the measured size so the next
	    					// gesture starts from what is on screen.
	    					startX = globallayout.getWidth();
	    					startY = globallayout.getHeight();

	    					globalParams.height = globallayout.getHeight();
	    					globalParams.width = globallayout.getWidth();
	    					break;
	    				case MotionEvent.ACTION_MOVE:

	    					diffzX = event.getRawX() - startEventX;
	    					diffzY = event.getRawY() - startEventY;
	    					globalParams.height = (int) (startY + diffzY);

	    					globalParams.width = (int) (startX + diffzX);

	    					// A resize is applied only while the frame's right and bottom edges
	    					// stay inside the image; otherwise the move is ignored. The minimum
	    					// width is 100 and the minimum height is ratio times 100, so ratio 1.5
	    					// gives 150.
	    					if (globalParams.height + globalParams.topMargin < cropheight
	    							&& globalParams.width
	    									+ globalParams.leftMargin < cropwidth) {
	    						if (globalParams.height < (ratio * 100)) {
	    							globalParams.height = (int) (ratio * 100);
	    						}
	    						if (globalParams.width < 100) {
	    							globalParams.width = 100;
	    						}

	    						globallayout.setLayoutParams(globalParams);
	    						holderlayout
	    								.setBackgroundResource(R.drawable.cropline);
	    					}
	    					break;
	    				}

	    				globallayout.invalidate();
	    				return false;
	    			}
	    		};

	    		// The touch listeners must exist before addFrame, because addFrame attaches them
	    		// to the new frame.
	    		cropimage.setImageBitmap(FirstActivity.bmp);
	    		addFrame(2, 2);
	    		cropimage.setImageBitmap(FirstActivity.bmp);
	     }
		
	    }
	
	 public class TreeAsyncTask extends AsyncTask<String, Void,String> {

	        @Override
	        protected void onPreExecute() {
	        	// The listener is never removed, so every layout pass refreshes the sizes and the
	        	// ratio.
	        	ViewTreeObserver viewTreeObserver = cropimage.getViewTreeObserver();
				viewTreeObserver
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								cropwidth = cropimage.getWidth();
								cropheight = cropimage.getHeight();
								ratioheight=relativemain.getHeight();
								ratiowidth=relativemain.getWidth();
								ratio=(float)ratioheight/(float)ratiowidth;
							}
						});

	        }
	 
	        @Override
	        protected String doInBackground(String... params) {          
	                   return null;
	        }
	 
	        @Override
	        protected void onProgressUpdate(Void... values) {
	        }
	 
	        @Override
	        protected void onPostExecute(String result) {

        		// The container takes the image's measured size, so the Done capture covers
        		// exactly the image area.
        		RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(
        				cropwidth, cropheight);
        		frameLayout.setLayoutParams(frameLayoutParams);
        		frameLayoutParams.leftMargin = 0;
        		frameLayoutParams.rightMargin = 0;
        		frameLayout.setLayoutParams(frameLayoutParams);

        		// In portrait the frame is half the image width and ratio times as tall, centred;
        		// with width 720, height 1000 and ratio 1.5 it is 360x540 at left 180 and top 230.
        		if (cropwidth < cropheight) {
        			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        					cropwidth / 2, (int) ((cropwidth / 2) * ratio));
        			params.leftMargin = (cropwidth / 2) - (cropwidth / 4);
        			params.topMargin = (int) ((cropheight / 2)
        					- ((cropwidth / 2 * ratio) / 2));
        			picturelayout.setLayoutParams(params);
        		} else {
        			// In landscape, half the image height is used as the frame width, and the left
        			// margin centres it horizontally.
        			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        					cropheight / 2, (int) (cropheight / 2 * ratio));
        			params.leftMargin = (cropwidth / 2) - (cropheight / 4);
        			params.topMargin = (int) ((cropheight / 2)
        					- ((cropheight / 2 * ratio) / 2));
        			picturelayout.setLayoutParams(params);
	        }
        		// The resize handle works on globalParams, so it must be the frame's new params.
        		globalParams = (RelativeLayout.LayoutParams) picturelayout.getLayoutParams();
	    }
	}
}
