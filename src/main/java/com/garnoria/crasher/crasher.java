/*
 * Hosts a cocos2d-x game view and bridges the native game library to InMobi ads, Google Play Games
 * sign-in, leaderboards and achievements, and in-app billing. Static entry points reach the
 * activity through the shared instance field and post their work to the handler, so ad, sign-in
 * and billing calls run on the thread that created the activity. Results flow back the other way:
 * sign-in success and billing outcomes are queued onto the GL view's thread with queueEvent before
 * the native callbacks are invoked. Billing is a chain: InappStart creates the helper, sets it up
 * asynchronously, queries inventory, and only then can a purchase be launched.
 */
package com.garnoria.crasher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garnoria.crasher.util.IabHelper;
import com.garnoria.crasher.util.IabResult;
import com.garnoria.crasher.util.Inventory;
import com.garnoria.crasher.util.Purchase;
import com.garnoria.crasher.util.SkuDetails;
import com.google.android.gms.games.GamesClient;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Arrays;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class crasher extends BaseGameActivity implements View.OnClickListener
{
	/**
	 * Set at the end of onCreate and dereferenced by every static entry point without a null
	 * check, so those entry points must not be called before onCreate has finished.
	 */
	static crasher instance;
	
	/**
	 * Rendering surface for the game; its queueEvent is how results are delivered to the native
	 * callbacks on the renderer thread.
	 */
	private Cocos2dxGLSurfaceView mGLView;
    /**
     * The static initializer runs when the class is initialized, so the "game" library is loaded
     * before any native method below can be called.
     */
    static
    {
        System.loadLibrary("game");
    }
    /**
     * Native callbacks are implemented in the loaded library and are invoked only from runnables
     * queued on mGLView.
     */
    private native void SetPriceFunc(int iIndex, String strPrice);
    private native void PurchasedFunc(int iIndex);
    private native void Login();
    //	ad
    private IMBanner bannerAdView = null;
    private AdBannerListener adBannerListener;
    private IMInterstitial interstitial = null;
    private AdInterstitialListener adInterstitialListener;
    /**
     * Message codes posted to the handler by the ad listeners; only AD_REQUEST_SUCCEEDED triggers
     * any action, the rest reach the default branch and are ignored.
     */
    public static final int AD_REQUEST_SUCCEEDED = 101;
    public static final int AD_REQUEST_FAILED = 102;
    public static final int ON_SHOW_MODAL_AD = 103;
    public static final int ON_DISMISS_MODAL_AD = 104;
    public static final int ON_LEAVE_APP = 105;
    public static final int ON_CLICK = 106;
    static final String SKU_PREMIUM = "crasher.package";
    /**
     * Volatile because IsLogin reads it on the caller's thread while the sign-in callbacks and
     * posted runnables write it on the handler's thread.
     */
    volatile boolean m_bLogin = false;
    boolean m_bShowLogin = true;
    // Shows the loaded interstitial once the ad request has succeeded
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // A successful banner load also sends AD_REQUEST_SUCCEEDED, so once an interstitial
            // exists, a banner success shows it as well.
            switch (msg.what)
            {
            case AD_REQUEST_SUCCEEDED:
                onShowAd(null);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
	//	google
    IabHelper mHelper;
    static final String TAG = "Crasher";
	static final int RC_REQUEST = 10001;
	boolean mIsPremium = false;
    boolean mSubscribedToInfiniteGas = false;
    Button myButton1,myButton2;
	
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.main );
        
        mGLView = findViewById(R.id.game_gl_surfaceview);
        
        // The EGL client version is set before the renderer is attached, the order GLSurfaceView
        // requires for an OpenGL ES 2 context.
        mGLView.setEGLContextClientVersion(2);
        mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());

        InMobi.initialize(this,"YOUR_INMOBI_APP_ID");
        bannerAdView = findViewById(R.id.banner);
        bannerAdView.setAppId("YOUR_INMOBI_APP_ID");
        adBannerListener = new AdBannerListener();
        bannerAdView.setIMBannerListener(adBannerListener);
        InMobi.setLanguage(" ");
        
        // Assigned last, so static entry points only see an activity whose views and ad listener
        // are already wired.
        instance = this;
    }
    /**
     * Starts a view intent for the given URL through the shared instance; the target depends on
     * the handlers installed on the device.
     */
    static public void OpenUrl(String strUrl)
    {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(strUrl));
		instance.startActivity( intent );
    }
    
    /**
     * Parses a size string such as "{320,50}" into pixel layout parameters; at density 2.0 that
     * gives 640 by 100, the + 0.5f rounding to the nearest pixel.
     */
    private LinearLayout.LayoutParams getLayoutParams(String size) {
        float density = getResources().getDisplayMetrics().density;
        size = size.replace("{", "");
        size = size.replace("}", "");
        // The limit of 2 keeps everything after the first comma in the second element, so a third
        // value such as "50,1" makes parseInt throw NumberFormatException.
        String[] dimensions = size.split(",",2);
        int width = (int) (Integer.parseInt(dimensions[0]) * density + 0.5f);
        int height = (int) (Integer.parseInt(dimensions[1]) * density + 0.5f);
        return new LinearLayout.LayoutParams(width,height);
    }

    /**
     * Maps a "{width,height}" string to the InMobi size code for that exact pair, for example
     * "{728,90}" gives 11; any unlisted pair falls back to 15.
     */
    private int getAdSize(String size) {
        size = size.replace("{", "");
        size = size.replace("}", "");
        String[] dimensions = size.split(",", 2);
        int width = Integer.parseInt(dimensions[0]);
        int height = Integer.parseInt(dimensions[1]);
        // InMobi ad unit ids; 15 is the 320x50 default
        int adSize = 15;
        if(width == 120 && height == 600) {
            adSize = 13;
        }else if(width == 300 && height == 250) {
            adSize = 10;
        }else if(width == 468 && height == 60) {
            adSize = 12;
        }else if(width == 728 && height == 90) {
            adSize = 11;
        }else if(width == 320 && height == 50) {
            adSize = 15;
        }    

        return adSize;
    }

    /**
     * Returns the code of the largest slot whose size, scaled by density, fits the screen. With
     * density 2, width 1080 and height 1920, 728 by 90 needs 1456 pixels of width and fails, while
     * 468 by 60 needs 936 by 120 and fits, so 12 is returned.
     */
    public static Integer getOptimalSlotSize(Activity ctxt) {
        Display display = ((WindowManager)ctxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        double density = displayMetrics.density;
        double width = displayMetrics.widthPixels;
        double height = displayMetrics.heightPixels;
            
        //Medium and large devices    
        int[][] maparray = { {11,728,90}, {12,468,60}, {15,320,50}};
        // Rows are ordered largest first, so the first match is the biggest slot that fits.
        for(int i=0; i<maparray.length; i++) {                
            if(maparray[i][1]*density <= width && maparray[i][2]*density <= height) {
                return maparray[i][0];
            }
        }
        //default to Small
        return 15;
    }

    /**
     * Shows the interstitial only if ShowAdFullScreen has created one; it is reached through the
     * handler when a load succeeds.
     */
    public void onShowAd(View view) {
        if (interstitial != null) {
            interstitial.show();
        }
    }
    /**
     * Posts to the handler so the interstitial is created and loaded on the activity's thread
     * whatever thread calls this.
     */
    static public void ShowInMobiFullScreen()
    {
    	instance.handler.post(new Runnable()
        {
      @Override
      public void run()
      {
    	instance.ShowAdFullScreen();
      }      
    });
  
    }
    /**
     * Creates the interstitial and its listener once and reuses them; every call starts a new
     * load, and onInterstitialLoaded then leads through the handler to onShowAd.
     */
    void ShowAdFullScreen()
    {
    	 if (interstitial == null) {
             interstitial = new IMInterstitial(this, "YOUR_INMOBI_APP_ID");
             adInterstitialListener = new AdInterstitialListener();
             interstitial.setIMInterstitialListener(adInterstitialListener);
         }
         interstitial.loadInterstitial();
    }
    /**
     * Posts the banner change to the handler; iShow is passed unchanged to ShowAd.
     */
    static public void ShowAdmob(final int iShow)
    {
    	instance.handler.post(new Runnable()
        {
      @Override
      public void run()
      {
    	instance.ShowAd(iShow);
      }      
    });
  
    }
    /**
     * 0 disables and hides the banner, 1 requests a new banner and shows it; any other value
     * changes nothing. INVISIBLE keeps the banner's layout space.
     */
    void ShowAd(int iShow)
    {
    	if (iShow==0)
    	{
    		bannerAdView.setEnabled(false);
            bannerAdView.setVisibility(View.INVISIBLE);
    	}
        else if (iShow==1)
        {
        	bannerAdView.loadBanner();
            bannerAdView.setEnabled(true);
            bannerAdView.setVisibility(View.VISIBLE);
        }
        
    }
    /**
     * Translates banner callbacks into handler messages so all follow-up happens on the handler's
     * thread; interactions are ignored.
     */
    class AdBannerListener implements IMBannerListener{

        @Override
        public void onBannerInteraction(IMBanner banner,
                Map<String, String> params) {
        }

        @Override
        public void onBannerRequestFailed(IMBanner banner,
                IMErrorCode params) {
            Message msg = handler.obtainMessage(AD_REQUEST_FAILED);
            msg.obj = params;
            handler.sendMessage(msg);
        }

        @Override
        public void onBannerRequestSucceeded(IMBanner banner) {
            // Triggers onShowAd through the handler even though this is a banner event.
            handler.sendEmptyMessage(AD_REQUEST_SUCCEEDED);
}

        @Override
        public void onDismissBannerScreen(IMBanner banner) {
            handler.sendEmptyMessage(ON_DISMISS_MODAL_AD);
        }

        @Override
        public void onLeaveApplication(IMBanner banner) {
            handler.sendEmptyMessage(ON_LEAVE_APP);
        }

        @Override
        public void onShowBannerScreen(IMBanner banner) {
            handler.sendEmptyMessage(ON_SHOW_MODAL_AD);
        }
    }
    /**
     * Translates interstitial callbacks into the same handler messages the banner uses; a failure
     * carries the error code in msg.obj.
     */
    class AdInterstitialListener implements IMInterstitialListener{
        @Override
        public void onLeaveApplication(IMInterstitial ad) {
            handler.sendEmptyMessage(ON_LEAVE_APP);
        }

        @Override
        public void onDismissInterstitialScreen(IMInterstitial ad) {
            handler.sendEmptyMessage(ON_DISMISS_MODAL_AD);
        }

        @Override
        public void onInterstitialFailed(IMInterstitial ad,
                IMErrorCode params) {
            Message msg = handler.obtainMessage(AD_REQUEST_FAILED);
            msg.obj = params;
            handler.sendMessage(msg);
        }

        @Override
        public void onInterstitialInteraction(IMInterstitial ad,
                Map<String, String> params) {
        }

        @Override
        public void onInterstitialLoaded(IMInterstitial ad) {
            // This is the message that makes the handler call onShowAd, so a loaded interstitial
            // is displayed immediately.
            handler.sendEmptyMessage(AD_REQUEST_SUCCEEDED);
        }

        @Override
        public void onShowInterstitialScreen(IMInterstitial ad) {
            handler.sendEmptyMessage(ON_SHOW_MODAL_AD);
        }
    }
    /**
     * Pending requests set when leaderboards or achievements were asked for while signed out;
     * onSignInSucceeded opens the screen and clears the flag.
     */
    boolean m_bStartGameCenter = false;
    boolean m_bStartAchivement = false;
    @Override
    public void onSignInFailed() {
        Log.i(TAG, "로그인 실했습니다..");
        m_bLogin = false;
    }
 
    /**
     * Each pending flag is cleared before its screen is launched, so a later sign-in does not
     * reopen it. Request codes 3000 and 4000 are not RC_REQUEST, so their results go to the
     * superclass in onActivityResult.
     */
    @Override
    public void onSignInSucceeded() {
        m_bLogin = true;
        Log.i(TAG, "로그인 성공했습니다..");
        if(m_bStartGameCenter){
            m_bStartGameCenter = false;
            startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), 3000);
        }
        if(m_bStartAchivement){
            m_bStartAchivement = false;
            startActivityForResult(getGamesClient().getAchievementsIntent(), 4000);
        }
        // Login is native and runs on the GL thread, so it is queued instead of called directly
        // from this callback.
        mGLView.queueEvent(new Runnable() {
			@Override          
			public void run() {             
			     Login();        
			}});
    }
    @Override
    public void onClick(View v) {
    }
    /**
     * Returns the current flag immediately; the posted isSignedIn refresh runs later on the
     * handler's thread, so a change it makes is seen only on a following call. The refresh can set
     * the flag to true but never to false.
     */
    static public boolean IsLogin()
    {
    	instance.handler.post(new Runnable()
        {
        	@Override
        	public void run()
        	{
        		if(instance.isSignedIn()==true)
        			instance.m_bLogin = true;
        	}      
    	});
    	Log.d(TAG,"instance.m_bLogin="+instance.m_bLogin);
    	return instance.m_bLogin;
    }
    /**
     * Signs out on the handler's thread and clears the flag there, so IsLogin may still report
     * true until the posted runnable has run.
     */
    static public void Logout()
    {
        instance.handler.post(new Runnable()
        {
        	@Override
        	public void run()
        	{
        		instance.signOut();
        		instance.m_bLogin = false;
        	}      
    	});
    	
    }
    static public void ShowGooglePlay(final int iShow)
    {
    	instance.handler.post(new Runnable()
        {
        	@Override
        	public void run()
        	{
        		instance.ShowGoogle(iShow);
        	}      
    	});
    	
    }
    /**
     * Starts the interactive sign-in only when asked to show (1) and not already signed in; other
     * values do nothing.
     */
    void ShowGoogle(int iShow)
    {
        if (iShow == 1 && !isSignedIn())
            beginUserInitiatedSignIn();
    }
    static public void ShowGameCenter(final int iShow)
    {
    	instance.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
        	instance.StartGameCenter(iShow);
          }      
        });
      
        }
    /**
     * When signed out, the flag records the request, and the sign-out before the user-initiated
     * sign-in resets the connection state so onSignInSucceeded can open the leaderboards
     * afterwards.
     */
    void StartGameCenter(int iShow){
        if(isSignedIn()){
            startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), 3000);
        }
        else{
            m_bStartGameCenter = true;
            signOut();
            beginUserInitiatedSignIn();
        }
        
    }
    static public void SetHighScore(final String strID,final long iScore)
    {
    	instance.handler.post(new Runnable()
        {
        	@Override
        	public void run()
        	{
        		instance.setHighScore(strID,iScore);
        	}      
    	});
    	
    }
    /**
     * Submits only when the games client exists and is connected; a score of 0 is skipped, and
     * calls made while disconnected are dropped, not queued.
     */
    void setHighScore(String strID,long iScore)
    {
    	GamesClient client = this.getGamesClient();
    	if (client != null && client.isConnected()) 
    	{
    		if (iScore!=0)
    		{
    			client.submitScore(strID, iScore);
    		}
    	}
    }
    
    static public void ShowAchivement(final int iShow)
    {
    	instance.handler.post(new Runnable()
        {
        	@Override
        	public void run()
        	{
        		instance.StartAchivement(iShow);
        	}      
    	});
    }
    /**
     * Same pattern as StartGameCenter, using the achievement flag and request code 4000.
     */
    void StartAchivement(int iShow){
        if(isSignedIn()){
            startActivityForResult(getGamesClient().getAchievementsIntent(), 4000);
        }
        else{
            m_bStartAchivement = true;
            signOut();
            beginUserInitiatedSignIn();
        }
        
    }
    
    static public void SetAchivement(final String strID,final int iPer)
    {
    	instance.handler.post(new Runnable()
        {
        	@Override
        	public void run()
        	{
        		instance.setAchive(strID,iPer);
        	}      
    	});
    }
    /**
     * Increments the achievement by iPer steps when connected; 0 is skipped, and any other value,
     * negative included, is passed to incrementAchievement.
     */
    void setAchive(String strID,int iPer)
    {
    	Log.d(TAG,"setAchive start");
        GamesClient client = this.getGamesClient();
        if (client != null && client.isConnected()) 
        {
            if (iPer!=0)
            {
                Log.d(TAG,"setAchive strID="+strID+", iPer="+iPer);
                client.incrementAchievement(strID,iPer);
            }
        }	
    }
	/**
	 * Entry point that sets up billing; the work is posted so InappStart runs on the handler's
	 * thread.
	 */
	static public void JavaPurchasedStart(final int iType)
	{
		Log.d(TAG, "Creating IAB helper.");
		instance.handler.post(new Runnable()
		{
			@Override
			public void run() {
				instance.InappStart(iType);
			}      
		});
	}
	/**
	 * Called directly, not posted, so onBuyPoint runs on the caller's thread; mHelper must already
	 * exist from InappStart or the purchase call fails.
	 */
	public static void JavaSelectItemFunc(int iIndex)
	{
		Log.d("JNITest", "JavaSelectItemFunc="+iIndex);
		instance.onBuyPoint(iIndex);
	}
    /**
     * Rebuilds the billing helper each time: the previous helper is disposed first so repeated
     * starts do not leave an old one bound.
     */
    void InappStart(int iIndex)
    {
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
		String base64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
	    Log.d(TAG, "Starting setup.");
	    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	        public void onIabSetupFinished(IabResult result) {
	            Log.d(TAG, "Setup finished.");
	            if (!result.isSuccess()) {
	                complain("Problem setting up in-app billing: " + result);
	                return;
	            }
	            Log.d(TAG, "Setup successful. Querying inventory.");
	            String[] moreSkus = {SKU_PREMIUM};
	            // The true flag requests SKU details as well as purchases, which the inventory
	            // listener needs to read the price of SKU_PREMIUM.
	            mHelper.queryInventoryAsync(true,Arrays.asList(moreSkus) ,mGotInventoryListener);

	        }
	    });    
	    
	}
	
    /**
     * Does nothing while mSubscribedToInfiniteGas is set; otherwise only index 0 launches the
     * purchase flow, and any other index just logs.
     */
    public void onBuyPoint(int iIndex){
        Log.d(TAG, "Buy button clicked.");

        if (mSubscribedToInfiniteGas) {
            complain("No need! You're subscribed to infinite gas. Isn't that awesome?");
            return;
        }

        Log.d(TAG, "Launching purchase flow fo Points="+iIndex);
           // An empty developer payload is sent, which verifyDeveloperPayload accepts.
           String payload ="";
           if (iIndex==0)
               mHelper.launchPurchaseFlow(this, SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, payload);
        
    }

    // User clicked the "Upgrade to Premium" button.
    public void onUpgradeAppButtonClicked() {
        Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
        String payload ="";
        mHelper.launchPurchaseFlow(this, SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, payload);
    }
    /**
     * Only RC_REQUEST results go to the billing helper, which completes the purchase flow and
     * calls mPurchaseFinishedListener; every other code, including 3000 and 4000, goes to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_REQUEST) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Runs after the inventory query that InappStart starts; on failure it alerts and leaves
     * mIsPremium unchanged.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure())
            {
                complain("Failed to query inventory: " + result);
                return;
            }
            else
            {
            	Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
            	// Premium requires both an owned purchase and a passing payload check; an owned
            	// item unlocks through PurchasedFunc(0), otherwise the store price is passed to
            	// the game.
            	mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            	Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
            	
            	if (mIsPremium)
            	{
	    			mGLView.queueEvent(new Runnable() {
	    				@Override
	    				public void run() {
	    					PurchasedFunc(0);
	    				}
	    			});
            	}
            	else
            	{
            	//	구매전의 가격 가져오기
                    	Log.d(TAG, "SetPriceFunc start");
                    	// The details come from the query above, which requested SKU_PREMIUM;
                    	// getPrice runs later on the GL thread, so the value is captured in a
                    	// final local.
                    	final SkuDetails skuDetails = inventory.getSkuDetails(SKU_PREMIUM);
		    			mGLView.queueEvent(new Runnable() {
		    				@Override
		    				public void run() {
		    					SetPriceFunc(10, skuDetails.getPrice());
		    				}
		    			});
            	}
            	Log.d(TAG, "Query inventory was successful.");
            	
           	}
            
        }
    };
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        // A result is acted on only after both the result check and the payload check pass; then a
        // premium SKU sets mIsPremium and notifies the game on the GL thread.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (result.isFailure())
            {
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase))
            {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }
            Log.d(TAG, "Purchase successful.");
            if (purchase.getSku().equals(SKU_PREMIUM))
            {
                Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                mIsPremium = true;
                
    			mGLView.queueEvent(new Runnable() {
    				@Override
    				public void run() {
    					PurchasedFunc(0);
    				}
    			});
            }
        }
    };
    /**
     * Returns true for every purchase, so the payload checks in both listeners always pass.
     */
    boolean verifyDeveloperPayload(Purchase p) 
    {
        return true;
    }
	/**
	 * On a successful consumption of SKU_PREMIUM the game is notified the same way as for a
	 * purchase; a failed consumption only alerts.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				String strSku = purchase.getSku();
				if (strSku.equals(SKU_PREMIUM))
				{
	    			mGLView.queueEvent(new Runnable() {
	    				@Override
	    				public void run() {
	    					PurchasedFunc(0);
	    				}
	    			});
				}
				
			}
			else {
				complain("Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};
    
    /**
     * Logs at error level and then shows a dialog; because alert builds a dialog from this
     * activity, callers must be on the activity's UI thread.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
	}
    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     */
    void alert(String message) 
    {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
    /**
     * Disposes the billing helper after the superclass teardown and nulls it, so a helper is never
     * kept past destruction.
     */
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) 
      {
           mHelper.dispose();
      }
      mHelper = null;
    }
    /**
     * Logs every key event, then handles Back itself and passes all other keys to the superclass.
     */
    public boolean dispatchKeyEvent(KeyEvent event) 
    {
        Log.d(TAG, "onKeyDown : " + event.getKeyCode() + "act="+event.getAction());
        
        // Only the key-down of Back opens the exit dialog; choosing YES ends the whole process
        // with System.exit(0), NO just dismisses it.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                new AlertDialog.Builder( this )
                .setTitle( "Crasher" )
                .setMessage( "Do you want to exit?" )
                .setPositiveButton( "YES", new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        System.exit( 0 );
                    }
                })
                .setNegativeButton("NO", null)
                .show();
                return true;   
            } 
        }
        // Back key-up and other Back actions also return true here, so Back never reaches the
        // superclass and never finishes the activity by default.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }	 
}
