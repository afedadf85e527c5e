/*
 * Sends one request to the app's common REST service as soon as the object is constructed, and the
 * mode string chooses which request. "InsertIPAddress" posts a JSON body built from the stored
 * product and company ids plus the given string. "CheckLatestVersion" issues a GET with those
 * values in the URL path. The constructor resolves the method name and base URL from default
 * shared preferences, then starts AsyncCallWS, whose background step does the HTTP work and stores
 * the parsed reply in oNewVersion. Back on the UI thread, the post-execute step hands the release
 * content to the hosting Main2Activity, while InsertData offers a separate ksoap2 path built from
 * the same fields.
 */
package com.quararen.dailydevotional;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceCallLive {

    private final String NAMESPACE = "http://tempuri.org/";
    SharedPreferences SPInApp;
    /**
     * Starts as the common base URL plus the method name; for version checks the background task
     * appends the id and version segments, so it is complete only once doInBackground has run that
     * step.
     */
    private String URL = "";
    public ProgressDialog progressDialog;
    private String TAG = "PGGURU";
    private String strMethod = "";
    private String strSoapAction = "";

    //region InsertInfo
    private String strAppName = "";
    private String strIPAddress = "";
    //endregion

    //region CheckLatestVersion
    private String strVersion = "";
    //endregion

    private String strMode = "";
    /**
     * Holds the constructor's second argument, read as an IP address in one mode and as the
     * installed version in the other.
     */
    private String strIPAddressorVersion = "";

    /**
     * Text handed to Main2Activity.ShowUpdate; set from the reply's release content, or by
     * InsertData from the SOAP response.
     */
    private String strLatestVersion = "";

    private Activity _activity;

    /**
     * The request starts from inside the constructor, so for a version check the given activity
     * must be a Main2Activity for the result to reach ShowUpdate.
     */
    public WebServiceCallLive(String _strMode, String _strIPAddressorVersion, Activity activity, ProgressDialog _progressDialog) {

        _activity = activity;
        progressDialog = _progressDialog;

        strIPAddressorVersion = _strIPAddressorVersion;
        // Both mode-specific fields get the same argument, so whichever branch runs later finds
        // its value already set.
        strIPAddress = strVersion = _strIPAddressorVersion;

        strMode = _strMode;

        SPInApp = PreferenceManager.getDefaultSharedPreferences(activity);


        // Only these two mode literals select a method; any other mode leaves strMethod unset, so
        // the URL is the bare base and no request body or path is built.
        if (strMode == "InsertIPAddress") {
            strMethod = "InsertAppUserIPAddress";
        } else if (strMode == "CheckLatestVersion") {
            strMethod = "CheckLatestVersion";
        }

        // For mode CheckLatestVersion and a stored CommonUrl ending in api/Common/, this gives a
        // URL ending in api/Common/CheckLatestVersion.
        URL = SPInApp.getString("CommonUrl", "") + strMethod;

        new AsyncCallWS().execute();
    }

    private CheckLatestVersion GetLatestVersion() {
        // Ids come from preferences written by the launch screen; a missing id reads as 0.
        return new CheckLatestVersion(SPInApp.getInt("ProductId", 0), SPInApp.getInt("CompanyId", 0), strIPAddressorVersion);
    }

    private InsertIPAddress InsertIPAddress() {
        return new InsertIPAddress(SPInApp.getInt("ProductId", 0), SPInApp.getInt("CompanyId", 0), strIPAddressorVersion);
    }

    /**
     * Masks the configuration down to its size bits and maps them to a label; onPostExecute uses
     * it to enlarge text on extra-large screens.
     */
    private static String getSizeName(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }

    /**
     * Builds a SOAP 1.1 request named after strMethod with two string parameters, the app name and
     * either the IP address or the version, and sends it to URL with the .NET encoding flag set.
     */
    public void InsertData() {
        SoapObject request = new SoapObject(NAMESPACE, strMethod);

        if (strMethod == "InsertAppUserIPAddress") {
            PropertyInfo proStrAppName = new PropertyInfo();
            proStrAppName.setName("strAppName");
            proStrAppName.setValue(strAppName);
            proStrAppName.setType(String.class);

            PropertyInfo proStrIPAddress = new PropertyInfo();
            proStrIPAddress.setName("strIPAddress");
            proStrIPAddress.setValue(strIPAddress);
            proStrIPAddress.setType(String.class);


            request.addProperty(proStrAppName);
            request.addProperty(proStrIPAddress);

        } else if (strMethod == "CheckLatestVersion") {
            PropertyInfo proStrAppName = new PropertyInfo();
            proStrAppName.setName("strAppName");
            proStrAppName.setValue(strAppName);
            proStrAppName.setType(String.class);

            PropertyInfo proStrVersion = new PropertyInfo();
            proStrVersion.setName("strVersion");
            proStrVersion.setValue(strVersion);
            proStrVersion.setType(String.class);

            request.addProperty(proStrAppName);
            request.addProperty(proStrVersion);

        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        HttpTransportSE ht = new HttpTransportSE(URL);
        try {
            ht.call(strSoapAction, envelope);
            // The reply is cast to a primitive, so a complex response throws and ends in the catch
            // below.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();


            if (strMethod == "CheckLatestVersion") {
                strLatestVersion = response.toString();
            }


        } catch (Exception exception) {
            // Any network or parse failure clears the latest version text.
            strLatestVersion = "";
        }
    }

    /**
     * Filled by the background task from the version-check reply; stays null when that request
     * fails or in IP insertion mode.
     */
    NewVersion oNewVersion;
    LatestVersion oLatestVersion;


    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {

            Gson gson = new Gson();


            String json = "";
            Type type = null;


            if (strMode == "InsertIPAddress") {
                type = new TypeToken<InsertIPAddress>() {
                }.getType();
                InsertIPAddress oInsertIPAddress = InsertIPAddress();
                json = gson.toJson(oInsertIPAddress, type);

            } else if (strMode == "CheckLatestVersion") {

                CheckLatestVersion oCheckLatestVersion = GetLatestVersion();

                // With ProductId 18, CompanyId 1002 and version 1.2, this appends /18/1002/1.2 to
                // the URL.
                URL = URL + "/" + String.valueOf(oCheckLatestVersion.ProductId) + "/" + String.valueOf(oCheckLatestVersion.CompanyId) + "/" + oCheckLatestVersion.Version;


            }


            HttpClient httpClient = new DefaultHttpClient();
            // Connection timeout in milliseconds, so 320 seconds.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 320000);

            try {

                HttpResponse response = null;

                if (strMode == "InsertIPAddress") {
                    HttpPost httpPost = new HttpPost(URL);

                    // The body is the Gson serialization of the IP record, sent as UTF-8 JSON
                    // along with the stored token header.
                    StringEntity entity = new StringEntity(json, "UTF-8");

                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-Type", "application/json");
                    httpPost.setHeader("securetoken", SPInApp.getString("SecureToken", ""));
                    httpPost.setEntity(entity);

                    response = httpClient.execute(httpPost);

                } else if (strMode == "CheckLatestVersion") {
                    HttpGet httpGet = new HttpGet(URL);
                    httpGet.setHeader("Accept", "application/json");
                    httpGet.setHeader("Content-Type", "application/json");
                    httpGet.setHeader("securetoken", SPInApp.getString("SecureToken", ""));

                    response = httpClient.execute(httpGet);

                }


                if (response != null) {


                    // Parsing is keyed on strMethod, which the constructor set to
                    // CheckLatestVersion only in that mode.
                    if (strMethod == "CheckLatestVersion") {
                        String strJson = EntityUtils.toString(response.getEntity());
                        oNewVersion = gson.fromJson(strJson, NewVersion.class);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
            // Runs after both success and a caught failure, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                if (strMode == "CheckLatestVersion") {
                    Main2Activity oMain2Activity = (Main2Activity) _activity;

                    // If the check failed, oNewVersion is null and the resulting exception is
                    // caught below, so ShowUpdate is not called.
                    if (oNewVersion.isAvailable) {
                        strLatestVersion = oNewVersion.ReleaseContent;
                        if (getSizeName(_activity).equals("xlarge")) {
                            // Occurrences of 11px in the content are replaced with 20px on
                            // extra-large screens.
                            strLatestVersion = oNewVersion.ReleaseContent.replace("11px", "20px");
                        }
                    }

                    // When no update is available, this passes whatever strLatestVersion already
                    // held.
                    oMain2Activity.ShowUpdate(strLatestVersion);
                }
            } catch (Exception ex) {

            }


        }

        @Override
        protected void onPreExecute() {



        }
    }

}
