/*
 * Handles push messages delivered by the Pushe listener service and opens the link described in
 * the custom content. The "type" field selects one of three branches, and every branch opens its
 * target through ACTION_VIEW. Each intent carries FLAG_ACTIVITY_NEW_TASK because it is started
 * from a service. An unknown type opens nothing.
 */
package adib.naghashi.ziba;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import co.ronash.pushe.PusheListenerService;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushListener extends PusheListenerService{
    /**
     * Opens a Telegram link, a Bazaar app page or a web link depending on the
     * "type" field of the received message.
     */
    @Override
    public void onMessageReceived(final JSONObject customContent, JSONObject notification) {

        // Empty custom content is ignored.
        if(customContent.length() != 0)
        {
            Log.d("Pushe", "Jsoni Ke Ferestadi Khalie");

            try {
                // getString throws JSONException when a key is missing. The catch below logs it,
                // and nothing is opened.
                String type=customContent.getString("type");

                if (type.equals("telegram")) {
                    final String link=customContent.getString("link");
                    // Only this branch posts its start to the main thread through a Handler. link
                    // is final so that the Runnable can capture it.
                    Handler handler= new Handler(getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    });
                } else if (type.equals("bazar")) {
                    String packagename = customContent.getString("packagename");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("bazaar://details?id=" + packagename));
                    // Restricting the intent to one package makes only that store app handle the
                    // details URI.
                    i.setPackage("com.farsitel.bazaar");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);


                } else if ((type.equals("link"))) {

                    String link = customContent.getString("link");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);


                }
            } catch (JSONException e) {
                Log.e("", "Exception in parsing json", e);
            }
        }

    }

}
