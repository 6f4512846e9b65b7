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
    public static String baseUrl=hostUrl+"/";
    public static String mainPhpPage="mainTV.php";
    public static int status;
    public static String prefix = "";
    public static com.a.a.q retryPolicy = new com.a.a.d(5000,
            0,
            1f);



    public static String loadHostUrl(Context context){
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        hostUrl=prefs.getString("host",""+hostUrl);
        baseUrl=hostUrl+"/";
        return hostUrl+"/";
    }


   public static void registerDevice(final Context context,String token, String res)    {

       String devId=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);



       Map<String, String> params = new HashMap<String, String>();
       params.put("token", "" + token);
       params.put("id_device", "" + devId);
        params.put("os", "android");
       String resUrl=res+new UrlBuilder().buildQuery(params);

        String URL = resUrl;
        com.a.a.a.i jsonRequest = new com.a.a.a.i(0, URL,
                new com.a.a.o.b_2<String>()
                {
                    @Override
                    public void a(String response) {
                        if (context != null) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                if (jObj.getInt("status") == 1) {
                                    SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("fcm_status", true);
                                    editor.commit();
                                }
                            } catch (JSONException j) {
                                j.printStackTrace();
                            }
                        }
                    }
                }, new com.a.a.o.a_2() {
            @Override
            public void a(com.a.a.t volleyError) {
                if (context != null) {

                }
            }
        });

        jsonRequest.a(retryPolicy);
        jsonRequest.a((Object) ServerConfig.class.getName());
        com.a.a.a.j.a(context).a(jsonRequest);

    }


}
