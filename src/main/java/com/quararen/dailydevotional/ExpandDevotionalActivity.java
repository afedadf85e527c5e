/*
 * Shows the text passed in the "TextData" intent extra in a scrolling view, with a chosen font
 * applied across the window, and reads it aloud with a text-to-speech engine when the speech icon
 * is tapped. onCreate builds the engine, the ad banner lookup and a connectivity receiver.
 * onResume registers that receiver and rebuilds the engine if onPause had shut it down; onPause
 * stops speech, drops the engine and unregisters the receiver. The receiver shows or hides the
 * banner container from network availability and the "InAppRemovedAds" preference read once in
 * onCreate, and both Back and the action-bar home item stop speech before leaving.
 */
package com.quararen.dailydevotional;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatDelegate;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Locale;

public class ExpandDevotionalActivity extends Activity  {
	public static SQLiteDatabase db=null;
	Button btnTranslatetoEnglish;
	Devotional oDevotional;
	String strTextData="";
	private static final String LOGTAG = "NetworkListenerActivity";
	private AppCompatDelegate mDelegate;
    TextToSpeech ttlSpeech;
    private IntentFilter mNetworkStateChangedFilter;
    private BroadcastReceiver mNetworkStateIntentReceiver;
    private String TAG = "PGGURU";
    private AdView adView;
    private RelativeLayout reAdview;
    private String mTypeName = "Unknown";
    private String mSubtypeName = "Unknown";
    private boolean mAvailable = false;
    private ProgressDialog progressDialog;
    private Context oContext;
    private String strCurrentSpeechText="";
    private String strTranslatedText="";
    private String strToLanguage="English";
    private String strRemoveAds="0";
    
	 /**
	  * On each finished utterance this replaces ttlSpeech with a freshly created engine set to US
	  * English; onResume also calls it directly to recreate the engine after onPause has nulled
	  * the field.
	  */
	 TextToSpeech.OnUtteranceCompletedListener listener = new TextToSpeech.OnUtteranceCompletedListener() {
			@Override
			public void onUtteranceCompleted(String utteranceId) {
				ttlSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						// The language is set only when initialisation did not report an error;
						// otherwise the engine keeps its default locale.
						if(status != TextToSpeech.ERROR){
							ttlSpeech.setLanguage(Locale.US);
					     }
					}
				});
			}
	    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expanddevotionalmain);

		// A plain Activity has no support action bar of its own, so one is obtained through the
		// lazily created AppCompatDelegate; enabling home-as-up is what makes the home item reach
		// onOptionsItemSelected.
		android.support.v7.app.ActionBar ab = getDelegate().getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
		oContext=this;
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		// The launching intent must carry extras with "TextData" as a String. strCurrentSpeechText
		// starts as the same text, and both the speech button and the text view use that copy.
		strTextData=(String) getIntent().getExtras().get("TextData");
		strCurrentSpeechText=strTextData;
		ttlSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			
			@Override
			public void onInit(int status) {
				if(status != TextToSpeech.ERROR){
					ttlSpeech.setLanguage(Locale.US);
			     }
			}
		});

		ttlSpeech.setOnUtteranceCompletedListener(listener);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Stored as a string flag: "0" means ads are shown, and any other value skips the banner
		// lookup so adView stays null. The receiver checks the same flag before it touches adView.
		strRemoveAds = preferences.getString("InAppRemovedAds", "0");
		
		if(strRemoveAds.equals("0"))
		{
			adView = (AdView) findViewById(R.id.bannerAdView);

		}
	  	reAdview=(RelativeLayout)findViewById(R.id.reAdview);
		
	    // Create a new filter to add network-changed actions
        mNetworkStateChangedFilter = new IntentFilter();
        // Only CONNECTIVITY_ACTION is listened for; the receiver is registered in onResume, not
        // here.
        mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        
        // Create a receiver to receive and process the intent filter's actions
        mNetworkStateIntentReceiver = new BroadcastReceiver()
            {
        	// Shows the ad banner when a network is available and ads are not removed, hides it otherwise
            @SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
	        @Override
	        public void onReceive(Context context, Intent intent)
	            {
	            String strAction = intent.getAction();
	            if (strAction.equals(ConnectivityManager.CONNECTIVITY_ACTION))
	                {
                    // The details come from the broadcast's EXTRA_NETWORK_INFO parcel. Type and
                    // subtype names are recorded, but only mAvailable decides the banner state.
                    NetworkInfo info = intent
                            .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                    mTypeName = info.getTypeName();
                    mSubtypeName = info.getSubtypeName();
                    mAvailable = info.isAvailable();
                    
   					// There are three outcomes. A network with ads enabled loads a fresh ad
   					// request and shows the container. A network with ads removed, or no network
   					// at all, sets the container to GONE so it takes no layout space.
   					if(mAvailable)
   					{
						if(strRemoveAds.equals("0"))
						{
    						AdRequest request = new AdRequest.Builder()
    						.build();

    						adView.loadAd(request);
    						reAdview.setVisibility(View.VISIBLE);
						}
						else
						{
							reAdview.setVisibility(View.GONE);
						}
		      		}
   					else{
   						reAdview.setVisibility(View.GONE);
   					}
   					
     	   				

	            }
	            }
            };         
            
      final ImageView iSpeech=(ImageView)findViewById(R.id.iSpeech);
      iSpeech.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {

		// A rate of 0.7 is slower than the normal 1.0 and is applied again on every tap.
		ttlSpeech.setSpeechRate(0.7f);

		int devotionalTextLen = strCurrentSpeechText.length();
		// Text of 3900 characters or more goes through chunking. Shorter text is spoken in one
		// call with QUEUE_FLUSH, which drops anything still queued.
		if(devotionalTextLen>=3900)
		{
		    // Queue long text in chunks of about 3900 characters, split at spaces
		    int len = strCurrentSpeechText.length();
		      int chunkLen = 3900;
		      String indString=" ";
		        ArrayList<String> list = new ArrayList<String>();

		        // chunkCount is the ceiling of len/3900. For len 8000 with spaces everywhere, the
		        // loop runs 3 times: the first chunk is [0,3900); 3900+3900 < 8000 gives
		        // [3900,7800); then 7800+3900 >= 8000 sets ind to len for [7800,8000). Each chunk
		        // after the first begins with the space that ended the previous one, and once ind
		        // has reached len any remaining passes add empty strings.
		        int chunkCount = len / chunkLen + ((len % chunkLen == 0) ? 0 : 1);

		        int start=0;
		        int ind=strCurrentSpeechText.indexOf(indString, chunkLen);
		        if(ind<0) ind=len;
		       for (int i = 1; i <= (chunkCount); i++) 
		       { 
		            list.add(strCurrentSpeechText.substring(start, ind));   
		            start=ind;
			         if(ind+chunkLen<len)
			         {
			         ind=strCurrentSpeechText.indexOf(indString, ind+chunkLen);
			         if(ind<0) ind=len;
			         }
			          else ind=len;
		            }
		       
		        for(int i=0;i<list.size();i++)
		        { 
		        	// QUEUE_ADD keeps the chunks in order behind whatever is already playing.
		        	ttlSpeech.speak(list.get(i), TextToSpeech.QUEUE_ADD, null);
		        }
		}
		else
		{
			ttlSpeech.speak(strCurrentSpeechText, TextToSpeech.QUEUE_FLUSH, null);
		}
    	
		}
	});
      TextView txtExpandReadingText=(TextView)findViewById(R.id.txtExpandReadingText);
      txtExpandReadingText.setMovementMethod(new ScrollingMovementMethod());
      txtExpandReadingText.setText(strCurrentSpeechText);
      // "1" and any unrecognised value map to lucida, "2" to Times Roman, "3" to Arial and "4" to
      // mono. The typeface is loaded from assets each time the activity is created.
      preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	  String strFontType=preferences.getString("FontType", "1");
	  String fontPath;
	  if(!strFontType.equals("1"))
	  {
	  if(strFontType.equals("2"))
		  fontPath = "fonts/timesroman.ttf";
		else if(strFontType.equals("3"))
			 fontPath = "fonts/arial.ttf";
		else if(strFontType.equals("4"))
			fontPath = "fonts/mono.ttf";
		else
		    fontPath = "fonts/lucida.ttf";
	  }
	  else
		  fontPath = "fonts/lucida.ttf";
		  Typeface tf = Typeface.createFromAsset(ExpandDevotionalActivity.this.getAssets(), fontPath);
		  // Starting from the root view of the content covers the whole window tree, not just the
		  // inflated layout.
		  applyFontRecursively((ViewGroup) this.findViewById(android.R.id.content).getRootView(), tf);
	}

		
	 @SuppressWarnings("deprecation")
	 void applyFontRecursively( ViewGroup group, Typeface tf ) {
		    for ( int i = 0; i < group.getChildCount(); i++ ) {
		        View child = group.getChildAt( i );
		        if ( child instanceof ViewGroup ){
		            applyFontRecursively((ViewGroup) child, tf );
		        }
		        else if ( child != null ){        	
		        	if(child.getClass() == TextView.class) {
		        	((TextView)child).setTypeface(tf);
		        	}
		        	else  if(child.getClass() == Button.class) {
		        	((Button)child).setTypeface(tf);
		        	}
		        	else  if(child.getClass() == RadioButton.class) {
		        	((RadioButton)child).setTypeface(tf);
		        	}
		        }
		    }
		}	
	
	@Override
	public void onBackPressed() {
		if(ttlSpeech!=null)
		{
			// stop() drops any queued chunks before shutdown() releases the engine.
			ttlSpeech.stop();
			ttlSpeech.shutdown();	
		}
		super.onBackPressed();
	}
	@Override
    protected void onResume()
        {
        super.onResume();
        // onPause shut the engine down, so a fresh one is made as after a finished utterance.
        if(ttlSpeech==null) listener.onUtteranceCompleted(null);

        // Set up a listener for changes in network connectivity state
        registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
        
        // Registering, unregistering and registering again leaves the receiver registered once,
        // which matches the single unregister in onPause.
        unregisterReceiver(mNetworkStateIntentReceiver);
        registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);

        
        
    }
	
@Override
protected void onPause() {
	if(ttlSpeech!=null)
	{
		ttlSpeech.stop();
		ttlSpeech.shutdown();	
		// Nulling the field is what tells onResume to rebuild the engine through the listener.
		ttlSpeech=null;
	}
	super.onPause();
	// This balances the registration made in onResume; unregistering a receiver that is not
	// registered throws IllegalArgumentException.
	unregisterReceiver(mNetworkStateIntentReceiver);
}

	 private AppCompatDelegate getDelegate() {
         // The delegate is created on first use with no callback and then cached, so every later
         // call returns the same instance.
         if (mDelegate == null) {
             mDelegate = AppCompatDelegate.create(this, null);
         }
         return mDelegate;
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate behaves like Back, including stopping speech.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


	
}
