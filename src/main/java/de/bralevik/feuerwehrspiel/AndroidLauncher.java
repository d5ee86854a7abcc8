/*
 * The Android activity that hosts the libGDX game and, as its CompatibilityBridge, gives game code
 * access to platform services: notifications, image sizes, number and date formatting, web view
 * dialogs, Crashlytics, orientation, Branch events, the store page, ads, purchases, Facebook
 * login, consent and the notification permission. onCreate builds the helper objects, starts the
 * game with this activity as its bridge, creates the "FWS" notification channel and requests the
 * FCM token asynchronously. Each onStart opens a Branch session whose callback fills campaign and
 * refParams, which the game later reads through the getters. Calls that show UI are posted to the
 * main thread before any dialog or form is created.
 */
package de.bralevik.feuerwehrspiel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import de.bralevik.feuerwehrspiel.data.datahandler.PrefHandler;
import de.bralevik.feuerwehrspiel.datacontainer.AccountLoginData;
import de.bralevik.feuerwehrspiel.dialog.WebViewDialog;
import de.bralevik.feuerwehrspiel.helper.AdHandler;
import de.bralevik.feuerwehrspiel.helper.Consent;
import de.bralevik.feuerwehrspiel.helper.FacebookHelper;
import de.bralevik.feuerwehrspiel.helper.LogControl;
import de.bralevik.feuerwehrspiel.helper.NotificationHandler;
import de.bralevik.feuerwehrspiel.listener.CompatibilityBridge;
import de.bralevik.feuerwehrspiel.misc.Pair;
import de.bralevik.feuerwehrspiel.screens.LandingScreen;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.CurrencyType;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication implements CompatibilityBridge
{
   /**
    * Created in onCreate and used only by showConsent, which posts its form load to the main
    * looper.
    */
   private Consent consent;
   /**
    * One instance reused by every getTimeString call, which overwrites its time each time.
    */
   private final Calendar calendar = GregorianCalendar.getInstance();
   /**
    * Default-locale pattern, so grouping follows the device locale; for example 1234.5678 becomes
    * "1,234.568" in an English locale and "1.234,568" in a German one, with at most three fraction
    * digits.
    */
   private final DecimalFormat format = new DecimalFormat();

   /**
    * Built during field initialisation, so it is bound to the looper of the thread that constructs
    * the activity.
    */
   public Handler mHandler = new Handler();
   public AdHandler adHandler;
   /**
    * Public so other objects can set it; isAdLoaded only returns it.
    */
   public boolean adLoaded = false;
   public PurchaseManager purchaseManager;
   public FacebookHelper facebookHelper;

   //branch stuff
   private String campaign = "unknown";
   /**
    * Stays "none" until a Branch session reports non-empty referring parameters.
    */
   private String refParams = "none";


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      getWindow().getDecorView();
      super.onCreate(savedInstanceState);

      //init purchase manager
      purchaseManager = new PurchaseManagerGoogleBilling(this);

      //init facebook helper
      facebookHelper = new FacebookHelper(this);
      consent = new Consent(this);
      adHandler = new AdHandler(this);

      AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
      // Keeps the screen awake while the game runs; with immersive mode off, the system bars stay
      // visible.
      config.useWakelock = true;
      config.useImmersiveMode = false;
      initialize(new Main(this), config);

      // Notification channels exist only from API 26 (Oreo); below that, notifications need no
      // channel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         //set up notification channel
         CharSequence name = "Feuerwehrspiel";
         String description = "Einsatzbenachrichtigung";
         int importance = NotificationManager.IMPORTANCE_DEFAULT;
         NotificationChannel channel = new NotificationChannel("FWS", name, importance);
         channel.setDescription(description);

         NotificationManager notificationManager = getSystemService(NotificationManager.class);
         notificationManager.createNotificationChannel(channel);
      }

      // The token arrives asynchronously, possibly before or after the libGDX application is set
      // up.
      FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
               @Override
               public void onComplete(Task<String> task) {
                  if (!task.isSuccessful()) {
                     Log.w("UNIKAT", "Fetching FCM registration token failed", task.getException());
                     return;
                  }

                  // Get new FCM registration token
                  String token = task.getResult();
                  // While Gdx.app is still null, the token is parked in the static PrefHandler
                  // field rather than being stored through the PrefHandler instance.
                  if (Gdx.app == null) {
                     PrefHandler.newFirebaseToken = token;
                  } else {
                     PrefHandler.getInstance().setFirebaseToken(token);
                  }

                  LogControl.log("Testtoken", token);
               }
            });
   }



   @Override
   public void notifyUser(String message) {
      NotificationHandler.notifyUser(getContext(), message);
   }

   @Override
   public Vector2 getImageSize(String path) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Only the image header is decoded, so no pixel memory is allocated and just outWidth and
      // outHeight are filled; if the stream cannot be decoded both stay -1.
      options.inJustDecodeBounds = true;
      InputStream in = Gdx.files.internal(path).read();
      try {
         //noinspection ResultOfMethodCallIgnored
         BitmapFactory.decodeStream(in, null, options);
      } finally {
         // Runs even when decoding throws, so the asset stream is never left open.
         StreamUtils.closeQuietly(in);
      }
      int imageHeight = options.outHeight;
      int imageWidth = options.outWidth;
      // x holds the width and y the height, for example (1024, 512) for a 1024×512 image.
      return new Vector2(imageWidth, imageHeight);
   }

   @Override
   public String addThousandsSeparator(float value) {
      return format.format(value);
   }

   @Override
   public String addThousandsSeparator(double value) {
      return format.format(value);
   }

   @Override
   public String getTimeString(long millis, String format) {
      // The pattern comes from the caller; the parameter hides the DecimalFormat field of the same
      // name. For example "HH:mm" formats the millis as local clock time.
      calendar.setTimeInMillis(millis);
      return new SimpleDateFormat(format, Locale.getDefault()).format(calendar.getTime());
   }

   @Override
   public void openHTMLMessage(final String title, final String message) {
      showWebViewHTML(title, message);
   }

   @Override
   public void openWebsite(final String title, final String url) {
      showWebViewURL(title, url);
   }

   private void showWebViewHTML(final String title, final String message) {
      // Bridge calls may come from the game's render thread, but Android dialogs have to be
      // created on the UI thread.
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // The boolean is the only difference from showWebViewURL: here false with the message
            // text, there true with the url.
            WebViewDialog dialog = new WebViewDialog(getContext(), title, message, false);
            dialog.show();
         }
      });
   }

   private void showWebViewURL(final String title, final String url) {
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            WebViewDialog dialog = new WebViewDialog(getContext(), title, url, true);
            dialog.show();
         }
      });
   }

   @Override
   public void closeWebView() {
   }

   @Override
   public void sendCrashlyticsLog(String info) {
      // Adds a breadcrumb line that Crashlytics attaches to the next crash report; it does not
      // send anything on its own.
      FirebaseCrashlytics.getInstance().log(info);
   }

   @Override
   public void setOrientation(int o) {
      // A value of 1 selects landscape and any other value selects portrait; each branch checks
      // the current request first, so an unchanged orientation is not requested again.
      if (o == 1) {
         if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
   }

   @Override
   public void customBranchEvent(String name, Pair<String, Object>... parameters) {
      BranchEvent branchEvent = new BranchEvent(name);
      for (Pair<String, Object> pair : parameters) {
         // Values are passed through String.valueOf, so Pair("level", 5) is logged as "5" and a
         // null value as "null".
         branchEvent.addCustomDataProperty(pair.first, String.valueOf(pair.second));
      }
      branchEvent.logEvent(this);
   }

   @Override
   public void purchaseBranchEvent(String transactionId, double revenue) {
      // The transaction id goes into the description, and revenue is always reported in EUR.
      new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
            .setDescription(transactionId)
            .setRevenue(revenue)
            .setCurrency(CurrencyType.EUR)
            .logEvent(this);
   }

   @Override
   public void loginBranchEvent() {
      new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
            .logEvent(this);
   }

   @Override
   public void tutorialBranchEvent() {
      new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_TUTORIAL)
            .logEvent(this);
   }

   @Override
   public String getCampaign() {
      return campaign;
   }

   @Override
   public String getRefParams() {
      return refParams;
   }

   @Override
   public String getVersionCode() {
      return String.valueOf(BuildConfig.VERSION_CODE);
   }

   @Override
   public String getAppVersion() {
      return BuildConfig.VERSION_NAME;
   }

      @Override
      protected void onStart() {
         super.onStart();
         final Branch branch =  Branch.getInstance();
         // The session starts with the current intent's data URI, so a link that opened the
         // activity is handed to Branch.
         branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
               if (error == null) {
                  LogControl.log("branch referringParams", referringParams.toString());
                  LogControl.log("branch firstReferring", branch.getFirstReferringParams().toString());

                  JSONObject obj = branch.getFirstReferringParams();
                  // refParams is overwritten only when the first or the latest parameters are
                  // non-empty, for example first {"~campaign":"x"} and latest {} give
                  // {"~campaign":"x"}   ||||   {}.
                  if( obj.length() > 0 || referringParams.length() > 0) refParams = obj.toString() + "   ||||   " + referringParams.toString();

                  // The campaign is taken only from the first referring parameters; if reading it
                  // fails, the exception is printed and the previous value is kept.
                  if( obj.has("~campaign") ) {
                     try {
                        campaign = obj.getString("~campaign");
                     } catch (Exception e) { e.printStackTrace(); }
                  }
               } else {
                  LogControl.log("BRANCH SDK", error.getMessage());
               }
            }
         }, getIntent().getData(), this);
      }

      @Override
      public void onNewIntent(Intent intent) {
         // Replacing the intent makes a later getIntent() in onStart read the newest link instead
         // of the one that first launched the activity.
         this.setIntent(intent);
      }


   @Override
   public void openStore() {
      final String app_package_name = this.getPackageName();
      try {
         this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
      } catch (ActivityNotFoundException anfe) {
         this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
      }
   }

   @Override
   public void playAd(final int id, String msg) {
      adHandler.play(id, msg);
   }

   @Override
   public boolean isAdLoaded() {
      return adLoaded;
   }

   @Override
   public PurchaseManager getPurchaseManager() {
      return purchaseManager;
   }

   @Override
   public void facebookLoginAndroid(AccountLoginData accountLoginData, int askAboutReward, LandingScreen landingScreenInstance) {
      facebookHelper.login(accountLoginData, askAboutReward, landingScreenInstance);
   }

   @Override
   public void facebookLogoutAndroid() {
      facebookHelper.logout();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The Facebook SDK gets the activity result first, and the libGDX base class then gets it
      // too.
      FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
      super.onActivityResult(requestCode, resultCode, data);
   }


   @Override
   public void showConsent() {
      Log.e("UNIKAT", "showConsent");
      // The consent form has to be loaded on the main thread, so the call is posted to the
      // application's main looper.
      new Handler(getApplicationContext().getMainLooper()).post(new Runnable() {
         @Override
         public void run() {
            consent.loadForm(true);
         }
      });
}

   @Override
   public void askForPushNotifications() {
      // Asks only while the permission is denied; the request uses code 1.
      if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED){
         ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 1);
      }
   }
}
