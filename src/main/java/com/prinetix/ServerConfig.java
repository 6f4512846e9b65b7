/*
 * Keeps mutable static server settings that are shared across the app. loadHostUrl overrides
 * hostUrl and baseUrl from the settings preferences, so it has to run before code that builds URLs
 * from them. registerDevice builds a query URL from a token and the device's ANDROID_ID. When the
 * JSON reply reaching its callback has status 1, it stores fcm_status true in the same
 * preferences.
 */
package com.prinetix;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {

    public static String hostUrl="http://203.0.113.10/app/panel";
    /**
     * Derived once from the initial hostUrl; changing hostUrl elsewhere leaves baseUrl stale until
     * loadHostUrl reassigns both.
     */
    public static String baseUrl=hostUrl+"/";
    public static String mainPhpPage="mainTV.php";
    public static int languageId;
    public static String shareText = "";
    public static com.a.a.q retryPolicy = new com.a.a.d(5000,
            0,
            1f);



    public static String loadHostUrl(Context context){
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The stored host wins; with no stored value the current hostUrl is kept, so repeated
        // calls give the same result.
        hostUrl=prefs.getString("host",""+hostUrl);
        baseUrl=hostUrl+"/";
        return hostUrl+"/";
    }


   public static void registerDevice(final Context context,String token, String registerUrl)    {

       String deviceId=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);



       Map<String, String> params = new HashMap<String, String>();
       params.put("token", "" + token);
       params.put("id_device", "" + deviceId);
        params.put("os", "android");
       // The query from UrlBuilder is appended directly to registerUrl; a null token becomes the
       // text "null" through string concatenation.
       String url=registerUrl+new UrlBuilder().buildQuery(params);

        com.a.a.a.i request = new com.a.a.a.i(0, url,
                new com.a.a.o.b_2<String>()
                {
                    @Override
                    public void a(String response) {
                        if (context != null) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // A reply that is not JSON or has no status field throws
                                // JSONException, which is only printed and leaves fcm_status
                                // unchanged. commit writes the flag synchronously.
                                if (json.getInt("status") == 1) {
                                    SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("fcm_status", true);
                                    editor.commit();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new com.a.a.o.a_2() {
            @Override
            public void a(com.a.a.t volleyError) {
                // Failures reaching this callback change nothing stored.
                if (context != null) {

                }
            }
        });

        request.a(retryPolicy);
        request.a((Object) ServerConfig.class.getName());
        com.a.a.a.j.a(context).a(request);

    }


}
