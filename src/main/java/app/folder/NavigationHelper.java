/*
 * Gathers the navigation-drawer actions plus static helpers for encryption, date parsing and
 * preferences. onNavigationItemSelected maps a menu id to a Runnable and posts it 175 ms later.
 * Most actions start another screen and finish the current activity. The update check builds a
 * dialog, starts a Firebase Remote Config fetch and leaves the outcome to VersionCheckListener,
 * whose Update button leads back to rateApp through RateClickListener. An instance holds the
 * context used for services, resources and starting activities, and the activity used for
 * inflating layouts, measuring the display and finishing.
 */
package app.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.AddSingleTemplateActivity;
import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.MainActivity;
import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.R;
import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.ScheduledMessagesActivity;
import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.SettingsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.ViewUtils;

public class NavigationHelper {


    /**
     * Wraps CipherHelper.encrypt; any exception is printed and swallowed, so the caller gets the
     * empty string instead of an exception.
     */
    public static String encryptOrEmpty(String content){
        String encryptedString="";
        try {
            encryptedString=CipherHelper.encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedString;
    }




    /**
     * Same contract as encryptOrEmpty, for CipherHelper.decrypt: errors print a stack trace and
     * yield the empty string.
     */
    public static String decryptOrEmpty(String content){
        String decryptedString="";
        try {
            decryptedString= CipherHelper.decrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }



    /**
     * Parses text in the pattern yyyy-MM-dd HH:mm with the default locale and time zone, building
     * a new formatter on each call. Returns null when the text does not parse, so callers must
     * check for null.
     */
    public static Date parseDateTime(String dateTimeString){
        Date parsedDateTime = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            parsedDateTime = dateFormat.parse(dateTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parsedDateTime;
    }




    /**
     * Reads a string from the private SETTINGS preferences file; a missing key returns the empty
     * string.
     */
    public static String getSetting(String key, Context context){
        SharedPreferences settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        return settings.getString(key,"");
    }



    /**
     * Writes a string under key into the same SETTINGS file that getSetting reads.
     */
    public static void saveSetting(String key, String value, Context context){
        SharedPreferences settings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value).apply();
        editor.commit();
    }


    public Context context;

    public Activity activity;

    public NavigationHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Reports true when the mobile or the Wi-Fi network is CONNECTED, checked in that order. No
     * other network type is consulted, so a device connected only through another type reports
     * false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Devices without a mobile or Wi-Fi radio report no network info for that type
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
    }




    /**
     * Chooses the action for a drawer item id and runs it 175 ms later through a Handler made on
     * the calling thread, which therefore needs a Looper, as the main thread has. Ids with no case
     * fall to default and open MainActivity.
     */
    public void onNavigationItemSelected(int itemId) {

        Runnable runnable = null;

        switch (itemId) {

            case R.id.nav_send_feedback:
                runnable = new Runnable() {
                    public void run() {
                        // The address ends with "?", so the subject string that follows becomes
                        // the mailto query; its spaces are already percent-encoded as %20.
                        final String emailId = "feedback@mail.example?";
                        final String subject = "Subject=Feedback%20-%20Taski%20Text%20Templates%20Vault%20-%20Message%20Templates";
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+emailId+subject)));
                    }
                };

                break;

            case R.id.nav_check_for_updates:
                runnable = new Runnable() {
                    public void run() {
                        // Without mobile or Wi-Fi, the check stops at a toast and no dialog is
                        // built.
                        if (isNetworkAvailable()){
                            final String currentVersion = context.getResources().getString(R.string.app_version_code);
                            String currentVersionName = context.getResources().getString(R.string.app_version_name);
                            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                            // Fetched values are reused for up to 3600 seconds, one hour, before
                            // fetchAndActivate contacts the server again; the XML defaults apply
                            // until a fetch has been activated.
                            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
                            remoteConfig.setConfigSettingsAsync(configSettings);
                            remoteConfig.setDefaultsAsync(R.xml.remote_config_default_values);

                            @SuppressLint("InflateParams") final View view = activity.getLayoutInflater().inflate(R.layout.confirmation_popup, null);
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setView(view);
                            alertDialog.setCancelable(false);
                            final AlertDialog dialog = alertDialog.create();
                            WindowManager.LayoutParams wlp = ViewUtils.prepareDialogWindow(dialog, R.drawable.popup_background, false);
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            double width = displayMetrics.widthPixels;
                            double percentage = 0.8;
                            double dialogWidth = width*percentage;
                            ViewUtils.loadDialogAttributes(dialog, wlp);
                            wlp.width = (int) dialogWidth;
                            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; //Dim screen behind dialog
                            wlp.dimAmount = 0.3f; //dim amount
                            final TextView statusText = (TextView)ViewUtils.applyDialogAttributes(dialog, wlp, view, R.id.textInfo);
                            final Button updateButton = view.findViewById(R.id.confirmButton);
                            final Button cancelButton = view.findViewById(R.id.cancelButton);
                            final ProgressBar progressBar= view.findViewById(R.id.progressBar);
                            // The dialog opens showing only the progress bar. The message and
                            // buttons are set up now but hidden, and VersionCheckListener reveals
                            // them or dismisses the dialog when the fetch completes.
                            statusText.setText("Latest version of the app is available on Play Store. Please update the app to a latest version for enhanced features."); // set status text here
                            updateButton.setText("Update");
                            statusText.setVisibility(View.GONE); // hide status text until version info is available
                            updateButton.setVisibility(View.GONE); // hide update button until version info is available
                            cancelButton.setVisibility(View.GONE); // hide cancel button until version info is available
                            progressBar.setVisibility(View.VISIBLE); // show progress bar until version info is available
                            // Update opens the store listing through rateApp and closes the
                            // dialog; cancel only closes it.
                            updateButton.setOnClickListener(new RateClickListener(NavigationHelper.this, dialog));
                            cancelButton.setOnClickListener(new DismissClickListener(NavigationHelper.this, dialog));
                            // Registering with the activity scopes the completion callback to its
                            // lifecycle, so the callback is removed if the activity stops before
                            // the fetch finishes.
                            remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new VersionCheckListener(NavigationHelper.this, remoteConfig, currentVersion, dialog, statusText, updateButton, cancelButton, progressBar));
                        }
                        else {
                            Toast.makeText(context,"Unable to connect to server, please connect to Internet.",Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                break;

            case R.id.nav_settings:
                runnable = new Runnable() {
                    public void run() {
                        // This screen switch and the ones below start the target, cancel the
                        // transition animation and finish the current activity.
                        Intent openSettingsActivity = new Intent(context, SettingsActivity.class);
                        context.startActivity(openSettingsActivity);
                        activity.overridePendingTransition(0, 0);
                        openSettingsActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.finish();
                    }
                };
                break;

            case R.id.nav_rate:
                runnable = new Runnable() {
                    public void run() {
                        rateApp();
                    }
                };
                break;

            case R.id.nav_share:
                runnable = new Runnable() {
                    public void run() {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        String shareMessage= "Store, Use and Schedule messages using this app "+context.getResources().getString(R.string.app_name);
                        // The link is built from the package name, so it points at this app's own
                        // store listing.
                        shareMessage = shareMessage+" https://play.google.com/store/apps/details?id="+context.getPackageName();
                        share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        context.startActivity(Intent.createChooser(share, "Share via"));
                    }
                };
                break;


            case R.id.nav_add_template:
                runnable = new Runnable() {
                    public void run() {
                        Intent openAddSingleTemplateActivity = new Intent(context, AddSingleTemplateActivity.class);
                        context.startActivity(openAddSingleTemplateActivity);
                        activity.overridePendingTransition(0, 0);
                        openAddSingleTemplateActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.finish();
                    }
                };
                break;


            case R.id.nav_schedule_messages:
                runnable = new Runnable() {
                    public void run() {
                        Intent openScheduledMessagesActivity = new Intent(context, ScheduledMessagesActivity.class);
                        context.startActivity(openScheduledMessagesActivity);
                        activity.overridePendingTransition(0, 0);
                        openScheduledMessagesActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.finish();
                    }
                };
                break;


            default:
                runnable = new Runnable() {
                    public void run() {
                        openMainActivity();
                    }
                };
        }

        Handler handler = new Handler();
        handler.postDelayed(runnable, 175);
    }




    /**
     * Opens the store app through the market: scheme; if no app handles it, the
     * ActivityNotFoundException leads to the same listing on the web. NO_HISTORY keeps the store
     * screen out of the back stack once the user leaves it, and MULTIPLE_TASK lets it start in a
     * task of its own.
     */
    public void rateApp(){
        final String appPackageName = context.getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            context.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }




    /**
     * Returns to MainActivity the same way the drawer switches screens: start it, cancel the
     * animation, finish the current activity.
     */
    public void openMainActivity(){
        Intent openMainActivity= new Intent(context, MainActivity.class);
        context.startActivity(openMainActivity);
        activity.overridePendingTransition(0,0);
        openMainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
    }
}
