/*
 * Runs the start screen of an image app: the camera and gallery buttons each start an AsyncTask
 * that builds an intent and then, on the UI thread, launches a camera or picker activity for a
 * result. onActivityResult sends each result to a second task by request code. That task decodes
 * the chosen file into the static bmp, scales it down and opens CropPic. The camera path needs
 * imgUri to have been set by onCreateAsync before the capture. The gallery path needs
 * onActivityResult to store the result intent in data before its task reads it.
 */
package adib.naghashi.ziba;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FirstActivity extends Activity {
	ImageView Gallaryb, Camerab, Giftb;

	Dialog dialog;
	Button rate, more, exit;

/**
 * Constructed in onCreate and used only by the gift button's listener.
 */
private InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);

// Sets up the push library before any view wiring, on every creation of this activity.
Pushe.initialize(this, true);
		interstitialAd = new InterstitialAd(this);
		Camerab = (ImageView) findViewById(R.id.CameraStart);
		Gallaryb = (ImageView) findViewById(R.id.GallaryStart);
		Giftb= (ImageView) findViewById(R.id.gift);
		Giftb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
// No load call comes before this show call in this class, so the first tap shows before anything
// has been requested here; each tap then requests the next ad.
interstitialAd.showAd();
				interstitialAd.loadAd();

			}
		});

		Camerab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The camera intent is built in doInBackground and launched in onPostExecute, so
				// startActivityForResult runs on the UI thread.
				new onCreateAsync().execute();
			}
		});


		Gallaryb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new onCreateGallaryAsync().execute();
			}
		});
		// Locks the screen to portrait while still following the sensor between the two portrait
		// directions.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}
	@Override
public void onBackPressed() {
// super.onBackPressed is never called, so back only opens this dialog; the activity closes through
// the negative button alone.
new AlertDialog.Builder(this)
.setTitle("کانال تلگرام")
.setMessage("لطفا از کانال تلگرام روانشناسی نوین دیدن فرمایید")
.setPositiveButton("کانال تلگرام",
new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog,
 int which) {
 // Starts any activity that handles ACTION_VIEW for this URI.
 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://telegram.me/sample_channel"));
startActivity(browserIntent);
 }

})
.setNegativeButton("خروج",
 new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog,
int which) {

FirstActivity.this.finish();
}
})
.show();
 }

	public FirstActivity() {
		requestCode = 0;
	}

	int requsetCode;
	int requestCode;
	int resultCode;
	/**
	 * Holds the picker's result intent from onActivityResult until onCreateGallary_ok_Async reads
	 * its URI in the background.
	 */
	Intent data;
	private String fullf;
	final int cameraData = 0;
	/**
	 * CAMERA_REQUEST and LOAD_IMAGE_RESULT differ, which lets onActivityResult tell a camera
	 * result from a gallery result.
	 */
	private static final int CAMERA_REQUEST = 1888;
	int LOAD_IMAGE_RESULT = 1;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data must be non-null here because the gallery task calls data.getData(). The camera
		// branch has no such check because its file location comes from imgUri, set before launch.
		if (requestCode == LOAD_IMAGE_RESULT && resultCode == Activity.RESULT_OK && data != null) {
			this.data = data;
			new onCreateGallary_ok_Async().execute();
		}

		if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
			new onCreateCamera_ok_Async().execute();
		}

	}

	/**
	 * Builds an untitled dialog with a transparent background. dialoginit must run after
	 * setContentView because it finds the buttons inside the dialog's layout.
	 */
	public void dialogFunction() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);
		dialoginit();
		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent rate = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://telegram.me/sample_group"));
				startActivity(rate);

			}
		});

		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(),
						"باتشکر از شما...!!", Toast.LENGTH_SHORT).show();
				FirstActivity.this.finish();
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity is finished first and the dialog dismissed after, both from this
				// one tap.
				finish();
				dialog.dismiss();
			}

		});

	}

	public void dialoginit() {

		rate = (Button) dialog.findViewById(R.id.rate);
		more = (Button) dialog.findViewById(R.id.more);
		exit = (Button) dialog.findViewById(R.id.exit);
	}

	private String fileName;

	/**
	 * The intents that open CropPic carry no extras. The decoded and scaled image is left in this
	 * public static field instead.
	 */
	public static Bitmap bmp;
	private int com_per;
	Uri imgUri;
	protected static Bitmap bmp2;

	/**
	 * Writes the bitmap as a JPEG into a SketchDraw folder under external storage, named from the
	 * current time. com_per is never assigned here, so it stays 0 and the quality is 100. Any
	 * failure is printed and swallowed, and fullf may already hold the path.
	 */
	private void saveBitmap(Bitmap bmp) {
		try {
			File f = new File(Environment.getExternalStorageDirectory() + "/SketchDraw");
			f.mkdirs();
			CharSequence s = DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime());
			fileName = s.toString() + ".jpeg";
			fullf = f + "/" + fileName;
			FileOutputStream fos = new FileOutputStream(fullf);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100 - com_per, fos);
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Looks up the DATA column for the content URI. Any exception, such as a null cursor or a
	 * missing column, falls back to the URI's own path. managedQuery leaves the cursor to the
	 * activity's lifecycle.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String string;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			string = cursor.getString(column_index);
		} catch (Exception e) {
			string = contentUri.getPath();
		}
		return string;
	}

	/**
	 * Shows an uncancellable progress dialog while the capture intent is prepared. The dialog is
	 * dismissed only after the camera has been launched.
	 */
	class onCreateAsync extends AsyncTask<Void, Void, Void> {
		Intent cameraIntent;
		ProgressDialog progressD;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(FirstActivity.this);
			progressD.setMessage("....Wait!");
			progressD.setCancelable(false);
			progressD.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			File direct = new File("/sdcard/Pictures/");
			direct.mkdirs();
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy-hhmmss");
			// The URI is kept in the imgUri field because the camera writes the photo to this
			// file. The camera result handler then decodes from this path, not from the result
			// intent.
			imgUri = Uri.fromFile(new File("/sdcard/Pictures/img" + sdf.format(new Date()) + ".jpg"));

			// EXTRA_OUTPUT tells the camera app where to write the full-size photo.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			startActivityForResult(cameraIntent, CAMERA_REQUEST);
			progressD.dismiss();
		}
	}

	/**
	 * Runs after a successful capture and decodes the photo from imgUri's path. It passes the
	 * result to CropPic through bmp.
	 */
	class onCreateCamera_ok_Async extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressD;
		Intent i;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(FirstActivity.this);
			progressD.setMessage("درحال اجرا...");
			progressD.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Asks for four bytes per pixel, with full colour and alpha.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			if (imgUri != null) {
				if (imgUri.getPath() != null) {
					bmp = BitmapFactory.decodeFile(imgUri.getPath(), options);
				}
				// A missing or undecodable file leaves bmp null, and onPostExecute opens nothing.
				if (bmp == null) {
					return null;
				}
				Log.e("c bmpw,bmph", bmp.getWidth() + "," + bmp.getHeight());
				// Scale large photos down so the longer side is 1400, keeping the aspect ratio
				if (bmp.getHeight() > 1400 || bmp.getWidth() > 1400) {
					// Example: 3000 wide by 4000 high gives ratio 0.35, scaled to 1050 by 1400.
					int w, h;
					float ratio = 1400f / Math.max(bmp.getWidth(), bmp.getHeight());
					w = (int) (bmp.getWidth() * ratio);
					h = (int) (bmp.getHeight() * ratio);
					// Filtering is off, so scaling picks pixels without smoothing.
					bmp = Bitmap.createScaledBitmap(bmp, w, h, false);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (bmp != null) {
				Intent i = new Intent(FirstActivity.this, CropPic.class);
				startActivity(i);
			}
			// The progress dialog closes whether or not CropPic was opened.
			progressD.dismiss();
		}
	}

	/**
	 * Builds a pick intent over external images. The picked URI comes back in onActivityResult
	 * under LOAD_IMAGE_RESULT.
	 */
	class onCreateGallaryAsync extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressD;
		Intent i;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(FirstActivity.this);
			progressD.setMessage("درحال اجرا...");
			progressD.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			startActivityForResult(i, LOAD_IMAGE_RESULT);
			progressD.dismiss();
		}
	}

	/**
	 * Resolves the picked URI to a file path through the MediaStore DATA column, decodes it and
	 * caps its size, and opens CropPic only when a bitmap was produced.
	 */
	class onCreateGallary_ok_Async extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressD;
		Intent i;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressD = new ProgressDialog(FirstActivity.this);
			progressD.setMessage("درحال اجرا...");
			progressD.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Replaces imgUri with the picked URI, so the camera's earlier URI is no longer held.
			imgUri = data.getData();
			String[] filePath = { MediaStore.Images.Media.DATA };
			// The cursor comes from the content resolver directly, so this task closes it itself
			// on both return paths.
			Cursor cursor = getContentResolver().query(imgUri, filePath, null, null, null);
			cursor.moveToFirst();
			String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
			bmp = BitmapFactory.decodeFile(imagePath);
			// A missing path or an undecodable file leaves bmp null, and onPostExecute opens nothing.
			if (bmp == null) {
				cursor.close();
				return null;
			}
			Log.e("g bmpw,bmph", bmp.getWidth() + "," + bmp.getHeight());
			// Scale large images down so the longer side is 1200, keeping the aspect ratio
			if (bmp.getHeight() > 1200 || bmp.getWidth() > 1200) {
				// Example: 2400 wide by 3200 high gives ratio 0.375, scaled to 900 by 1200.
				float w, h;
				float ratio = 1200f / Math.max(bmp.getWidth(), bmp.getHeight());
				w = bmp.getWidth() * ratio;
				h = bmp.getHeight() * ratio;
				Log.e(" w,h,ratio", w + "," + h + "," + ratio);
				// The casts drop fractions. Example: 1000 by 3000 gives ratio 0.4 and a size of
				// 400 by 1200.
				bmp = Bitmap.createScaledBitmap(bmp, (int) w, (int) h, false);
			}
			cursor.close();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (bmp != null) {
				// Opens CropPic from the application context, unlike the camera path, which uses
				// the activity.
				Intent i = new Intent(FirstActivity.this.getApplicationContext(), CropPic.class);
				startActivity(i);
			}
			progressD.dismiss();
		}
	}

}
