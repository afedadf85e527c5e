/*
 * Fetches devotionals as JSON from a web service and hands them to the calling screen. The
 * constructor picks a service method from the mode, builds the URL from the "DomainUrl" preference
 * and immediately runs AsyncCallWS. Its background step calls getDevotionals, which appends the
 * date or the encoded search text, sends a GET with a "securetoken" header, and fills
 * arrDevotionals for today's modes or arrDevotionalsType for favourites and search. onPostExecute
 * then dismisses the given ProgressDialog and either fills the two text views and wires the
 * button, opens DevotionalMainActivity or DevotionalList, or shows a toast when nothing came back.
 */
package com.quararen.dailydevotional;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetDevotionalsFromLive {
    public String strMode = "";
    private final String NAMESPACE = "http://tempuri.org/";
    private String URL = "";
    private String TAG = "PGGURU";
    private String strPsalmText = "";
    private Integer iBookID = 0;
    private Integer iCategoryID = 0;
    private Integer iOccasionID = 0;
    private Integer iNumber = 0;
    private String strPsalmCriteriaText = "";
    private String strPsalmFavourites = "";
    private String strMethod = "";
    private String strSoapAction = "";
    ProgressDialog progressDialog;
    private Activity _activity;
    private boolean bUrlExistsMode = true;
    SharedPreferences SPInApp;
    Button fab;
    TextView txtMorningDevotional, txtEveningDevotional;
    private String strText = "";
    private String strModeSearch = "";

    /**
     * Both lists start empty and are filled only on the background thread. onPostExecute reads
     * them after doInBackground returns, and strMode decides which list it reads.
     */
    ArrayList<Devotional> arrDevotionals = new ArrayList<Devotional>();
    ArrayList<DevotionalType> arrDevotionalsType = new ArrayList<DevotionalType>();


    // Builds the service URL for the given mode and starts loading the devotionals in the background
    public GetDevotionalsFromLive(String strPgMode, String strSearchText, String strSearchMode, Activity wsContext, ProgressDialog progressDialog, Button fabTodaysDevotional,
    							  TextView txtTodaysMorningDevotional, TextView txtTodaysEveningDevotional) {

        super();
        strMode = strPgMode;
        _activity = wsContext;
        this.progressDialog = progressDialog;
        SPInApp = PreferenceManager.getDefaultSharedPreferences(wsContext);
        fab = fabTodaysDevotional;
        txtMorningDevotional = txtTodaysMorningDevotional;
        txtEveningDevotional = txtTodaysEveningDevotional;

        // Matching here and in later methods uses ==, which is true when the caller passes the
        // same interned literal. With no match strMethod stays empty and the URL is just the
        // "DomainUrl" value. Both today's modes call the same service method and differ only in
        // onPostExecute.
        if (strMode == "TodaysDevotional" || strMode == "TodaysDevotionalNew") {
			strMethod = "GetNewTodaysDevotional";
			strSoapAction = NAMESPACE + strMethod;
		} else if (strMode == "GetNewDevotionalsbyFavourites") {
			strMethod = "GetNewDevotionalsbyFavourites";
			strSoapAction = NAMESPACE + strMethod;
			strText = strSearchText;
			strModeSearch = strSearchMode;
		} else if (strMode == "GetDevotionalsbySearchCriteria") {
			strMethod = "GetDevotionalsbySearchCriteria";
			strSoapAction = NAMESPACE + strMethod;
			strText = strSearchText;
			strModeSearch = strSearchMode;
		}

        // The method name is appended with no separator, so any trailing slash must already be
        // part of the stored "DomainUrl".
        URL = SPInApp.getString("DomainUrl", "") + strMethod;
        bUrlExistsMode = true;

        // The task starts from the constructor, so the object has to be created on the UI thread,
        // where AsyncTask.execute must be called.
        AsyncCallWS task = new AsyncCallWS();
        task.execute();

    }

    /**
     * Runs on the AsyncTask worker thread and extends the URL field in place before sending the
     * request.
     */
    public void getDevotionals() {
		if (strMethod == "GetNewTodaysDevotional") {
			final Calendar c = Calendar.getInstance();
			// Day and then month are added as path segments. Calendar.MONTH is zero-based, hence
			// the +1, so 5 March gives "/5/3".
			URL = URL + "/" + String.valueOf(c.get(Calendar.DATE)) + "/" + String.valueOf(c.get(Calendar.MONTH) + 1);
		} else if (strMethod == "GetNewDevotionalsbyFavourites") {
			// The text is appended as one encoded path segment.
			URL = URL + "/" + Uri.encode(strText);
		} else if (strMethod == "GetDevotionalsbySearchCriteria") {
			URL = URL + "/" + Uri.encode(strText) ;
		}

        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams()
                , 320000);
        try {

            HttpGet request = new HttpGet(URL);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-Type", "application/json");
            // The token comes from the "SecureToken" preference, or an empty string if that
            // preference is absent.
            request.setHeader("securetoken", SPInApp.getString("SecureToken", ""));
            HttpResponse response = httpClient.execute(request);

            if (response != null)
                {
                String result= EntityUtils.toString(response.getEntity());
                // The body must be a JSON array. Anything else throws, is caught below and leaves
                // the lists empty, which onPostExecute reports as no response.
                JSONArray jsonArray = new JSONArray(result);

                for (int i =0; i< jsonArray.length();i++) {

                    JSONObject jsonO = jsonArray.getJSONObject(i);
                    // For today's modes each element becomes a Devotional with morning and evening
                    // fields; for favourites and search it becomes a DevotionalType with one
                    // reading and its type. A missing key throws and stops parsing, but items
                    // already added are kept.
                    if (strMode == "TodaysDevotional" || strMode == "TodaysDevotionalNew") {
                        Devotional devotional = new Devotional(jsonO.getInt("iDevotionalID"), jsonO.getString("strDevotionalMorningReadingTitle"), jsonO.getString("strDevotionalMorningReading"),
								jsonO.getString("strDevotionalMorningText"), jsonO.getString("strDevotionalEveningReadingTitle"), jsonO.getString("strDevotionalEveningReading"),
								jsonO.getString("strDevotionalEveningText"));
                        arrDevotionals.add(devotional);
					} else if (strMode == "GetNewDevotionalsbyFavourites" || strMode == "GetDevotionalsbySearchCriteria") {
						DevotionalType devotionalType = new DevotionalType(jsonO.getInt("iDevotionalID"), jsonO.getString("strDevotionalReadingTitle"), jsonO.getString("strDevotionalReading"),
								jsonO.getString("strDevotionalText"),jsonO.getString("strDevotionalType"));
						arrDevotionalsType.add(devotionalType);
					}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try whether or not the request failed, because the catch swallows
        // every exception.
        httpClient.getConnectionManager().shutdown();
    }

    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute()
            {

        }

        @Override
        protected Void doInBackground(String... params) {
            getDevotionals();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // There are three paths. "TodaysDevotionalNew" fills the home screen in place,
            // "TodaysDevotional" opens the detail screen, and every other mode opens the list
            // screen.
            if(strMode=="TodaysDevotionalNew") {
                if(arrDevotionals.size()>0)
                {
                    progressDialog.dismiss();
                    if(fab!=null) {
                    	// The click opens DevotionalMainActivity with the first result and the
                    	// mode "TodaysDevotional". Any exception while starting it is ignored.
                    	fab.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								try {
									Intent __oSubpageIntent = new Intent(_activity, DevotionalMainActivity.class);
									__oSubpageIntent.putExtra("DevotionalData", arrDevotionals.get(0));
									__oSubpageIntent.putExtra("Mode", "TodaysDevotional");
									_activity.startActivity(__oSubpageIntent);
								} catch (Exception e) {

								}
							}
						});
                    }
                    // Only the first devotional's morning and evening texts are shown.
                    txtMorningDevotional.setText(arrDevotionals.get(0).strDevotionalMorningText);
                    txtEveningDevotional.setText(arrDevotionals.get(0).strDevotionalEveningText);

                }
                else
                {
                    progressDialog.dismiss();
                    Toast.makeText(_activity.getBaseContext(),"No Response from server. Please try again later." , Toast.LENGTH_SHORT).show();

                }
            }
            else if(strMode=="TodaysDevotional")
            {
				if(arrDevotionals.size()>0)
				{
					progressDialog.dismiss();
                    // Only the first devotional is passed on, and the mode is forwarded unchanged.
                    Intent __oSubpageIntent = new Intent(_activity, DevotionalMainActivity.class);
					__oSubpageIntent.putExtra("DevotionalData", arrDevotionals.get(0));
					__oSubpageIntent.putExtra("Mode", strMode);
					_activity.startActivity(__oSubpageIntent);
				}
                else
					{
                    progressDialog.dismiss();
                    Toast.makeText(_activity.getBaseContext(),"No Response from server. Please try again later." , Toast.LENGTH_SHORT).show();

                }
            }
            else
            {
                if (arrDevotionalsType.size() > 0) {

                    progressDialog.dismiss();
                    Intent __oSubpageIntent = new Intent(_activity, DevotionalList.class);
                    // The whole list goes as one extra, with the mode string alongside it.
                    __oSubpageIntent.putExtra("DevotionalData", arrDevotionalsType);
                    __oSubpageIntent.putExtra("Mode", strMode);
                    _activity.startActivity(__oSubpageIntent);

                }
				else {

					progressDialog.dismiss();
					// Modes that matched none of the constructor's branches also end here, because
					// their list is always empty.
					Toast.makeText(_activity.getBaseContext(),"No Response from server. Please try again later." , Toast.LENGTH_SHORT).show();

				}
            }

        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }
}
