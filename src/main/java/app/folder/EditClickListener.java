/*
 * Builds the edit dialog for one scheduled message when the row's edit button is tapped. It fills
 * the schedule_text_template layout with the stored date, target app and repeat mode, then shares
 * state through one-element arrays. The date listeners write dates[0] and the date fields, and the
 * two spinners write selectedPackage, selectedLabel and repeatModeHolder. SaveScheduleListener
 * reads those arrays and the raw date field when the button is pressed. Except for dates, which
 * comes from the adapter's row, this state is created anew on each click.
 */
package app.folder;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.util.ViewUtils;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditClickListener implements View.OnClickListener {
    public final int messageId;
    public final ScheduledMessageAdapter adapter;
    /**
     * The stored repeat mode; the spinner's starting selection comes from it, and it also seeds
     * repeatModeHolder.
     */
    public final String repeatMode;
    /**
     * One-slot array shared with the row; the date listeners overwrite dates[0] with each pick.
     */
    public final Date[] dates;
    public final String scheduledDate;
    public final String appPackageName;

    public EditClickListener(ScheduledMessageAdapter adapter, String repeatMode, Date[] dates, String scheduledDate, String appPackageName, int messageId) {
        this.adapter = adapter;
        this.repeatMode = repeatMode;
        this.dates = dates;
        this.scheduledDate = scheduledDate;
        this.appPackageName = appPackageName;
        this.messageId = messageId;
    }

    @Override
    public void onClick(View view) {
        final LayoutInflater layoutInflater = adapter.activity.getLayoutInflater();
        final ArrayList<String> appNames = new ArrayList<>();
        final ArrayList<String> packageNames = new ArrayList<>();
        // Supplies the spinner labels; their order must match the index mapping in the repeat-mode
        // listener below.
        String[] repeatModes = adapter.context.getResources().getStringArray(R.array.scheduled_messages_repeat_mode);
        // Starts as the stored mode, so if no spinner selection fires, the saved mode stays
        // unchanged.
        final String[] repeatModeHolder = new String[]{repeatMode};
        final ArrayList<Drawable> appIcons = new ArrayList<>();
        final SimpleDateFormat sdf = new SimpleDateFormat("E, MMM dd yyyy hh:mm a");

        // Entry 0 of all three lists is the placeholder for choosing the app at send time; the
        // device's apps follow from index 1.
        appNames.add("Choose while sending");
        packageNames.add("All Applications");
        appIcons.add(adapter.context.getResources().getDrawable(R.drawable.ic_menu_send));
        View theView = layoutInflater.inflate(R.layout.schedule_text_template, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setView(theView);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        WindowManager.LayoutParams lp = ViewUtils.prepareDialogWindow(dialog, R.drawable.popup_background, true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.3f;
        dialog.getWindow().setAttributes(lp);

        final EditText date = theView.findViewById(R.id.scheduleMessageDate);
        final EditText dateValue = theView.findViewById(R.id.scheduleMessageDateValue);
        // One-slot holders that let the anonymous spinner listener pass its choices on to
        // SaveScheduleListener.
        final String[] selectedPackage = {""};
        final String[] selectedLabel = {""};

        // TYPE_NULL stops the keyboard from opening, so the field responds only through the date
        // listeners.
        date.setInputType(InputType.TYPE_NULL);
        date.setText(sdf.format(dates[0]).toUpperCase());
        dateValue.setText(scheduledDate);

        final Button schedule = theView.findViewById(R.id.scheduleButton);
        schedule.setText(adapter.context.getResources().getString(R.string.update));

        Spinner spinner = theView.findViewById(R.id.scheduleMessageDropdown);
        Spinner repeatMode = theView.findViewById(R.id.scheduleMessageRepeatMode);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedPackage[0] = packageNames.get(i);
                selectedLabel[0] = appNames.get(i);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        repeatMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the spinner position to a stored mode: 0 ONCE, 1 HOURLY, 2 DAILY, 3 WEEKLY,
                // 4 MONTHLY; any other position also gives ONCE.
                if (i == 4) {
                    repeatModeHolder[0] = "MONTHLY";
                } else {
                    if (i == 3) {
                        repeatModeHolder[0] = "WEEKLY";
                    } else {
                        if (i == 2) {
                            repeatModeHolder[0] = "DAILY";
                        } else {
                            if (i == 1) {
                                repeatModeHolder[0] = "HOURLY";
                            } else {
                                repeatModeHolder[0] = "ONCE";
                            }
                        }
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Lists the activities that accept a plain-text ACTION_SEND, and these fill the app
        // spinner.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = adapter.context.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(sendIntent,
                0);
        ApplicationInfo ai;
        int preselectedChoice = 0;
        for (int i = 0; i < appList.size(); i++) {

            String packageName = appList.get(i).activityInfo.packageName;
            try {
                ai = pm.getApplicationInfo(packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : packageName);
            Drawable appIcon = (ai != null ? pm.getApplicationIcon(ai) : adapter.context.getResources().getDrawable(R.drawable.ic_menu_send));
            appNames.add(applicationName);
            packageNames.add(packageName);
            appIcons.add(appIcon);
            // Shifted by one for the placeholder: a match at appList index 2 selects spinner
            // position 3, and with no match position 0 stays selected.
            if (packageName.equals(appPackageName)) {
                preselectedChoice = i + 1;
            }
        }

        AppChooserAdapter appChooserAdapter = new AppChooserAdapter(adapter.context, appNames, packageNames, appIcons);
        spinner.setAdapter(appChooserAdapter);
        spinner.setSelection(preselectedChoice);

        ArrayAdapter<String> repeatOptions = new ArrayAdapter<String>(adapter.context, android.R.layout.simple_spinner_item, repeatModes);
        repeatOptions.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repeatMode.setAdapter(repeatOptions);

        // The inverse of the spinner mapping above; an unknown mode or ONCE selects position 0.
        switch (this.repeatMode) {
            case ("HOURLY"): {
                repeatMode.setSelection(1);
                break;
            }
            case ("DAILY"): {
                repeatMode.setSelection(2);
                break;
            }
            case ("WEEKLY"): {
                repeatMode.setSelection(3);
                break;
            }
            case ("MONTHLY"): {
                repeatMode.setSelection(4);
                break;
            }
            default: {
                repeatMode.setSelection(0);
            }
            break;

        }


        // The focus listener handles the tap that gives the field focus; the click listener
        // handles every tap after that.
        date.setOnFocusChangeListener(new DateFocusListener(this, dateValue, date));
        date.setOnClickListener(new DateClickListener(this, dateValue, date));

        // The save listener reads dateValue, not dates[0], so what gets saved is the raw text
        // written by the time listeners.
        schedule.setOnClickListener(new SaveScheduleListener(this, dateValue, selectedPackage, selectedLabel, repeatModeHolder, dialog));


    }


}
