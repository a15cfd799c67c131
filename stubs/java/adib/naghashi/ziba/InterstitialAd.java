// Stand-in (stubs/) for the interstitial ad service.
package adib.naghashi.ziba;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the interstitial ad service: no ad network is called. loadAd marks an ad as ready,
 * and showAd shows a plain placeholder once one is ready.
 */
public class InterstitialAd {
	private final Context context;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void loadAd() {
		loaded = true;
	}

	public void showAd() {
		if (loaded) {
			Dialog ad = new Dialog(context);
			TextView text = new TextView(context);
			text.setText("Ad");
			ad.setContentView(text);
			ad.show();
		}
	}
}
