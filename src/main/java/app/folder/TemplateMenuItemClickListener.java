/*
 * Acts on a choice from a template's option menu: the tapped row picks share, edit, copy,
 * schedule, toggle favourite or delete for the template at the stored list index. The edit,
 * schedule and delete choices inflate a dialog, size and dim its window through ViewUtils, and
 * hand the work to separate click listeners. Those listeners share state with this code through
 * one-element arrays and lists. The owning TemplateAdapter supplies the template list, context and
 * activity. The menu dialog is dismissed after every tap.
 */
package app.folder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.R;

import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemplateMenuItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parameter position is the menu row, while this.position, the field, is the
        // template's index in owner.templates. Row 0 shares the title and content.
        if (position == 0) {
            owner.shareTemplate(
                    owner.templates.get(this.position).get("TemplateTitle"),
                    owner.templates.get(this.position).get("TemplateContent")
            );
        } else if (position == 1) {
            String title = owner.templates.get(this.position).get("TemplateTitle");
            String content = owner.templates.get(this.position).get("TemplateContent");
            // Integer.valueOf throws NumberFormatException if the stored id is not numeric text.
            int templateId = Integer.valueOf(owner.templates.get(this.position).get("TemplateId"));
            int templateFolderId = Integer.valueOf(owner.templates.get(this.position).get("TemplateFolderId"));

            LayoutInflater inflater = owner.activity.getLayoutInflater();
            View popupView = inflater.inflate(
                    R.layout.add_template, null
            );

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.context);
            dialogBuilder.setView(popupView);
            dialogBuilder.setCancelable(false);
            // Not cancelable, so the dialog closes only through its own buttons.
            AlertDialog popUpDialog = dialogBuilder.create();

            WindowManager.LayoutParams popUpLayoutParameters = ViewUtils.prepareDialogWindow(popUpDialog, R.drawable.popup_background, false);
            ViewUtils.loadDialogAttributes(popUpDialog, popUpLayoutParameters);

            // Assigning flags replaces every flag set earlier on these parameters, leaving only
            // the dim, at 30 percent.
            popUpLayoutParameters.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            popUpLayoutParameters.dimAmount = 0.3f;


            Button saveButton = (Button) ViewUtils.applyDialogAttributes(popUpDialog, popUpLayoutParameters, popupView, R.id.saveButton);
            Button cancelButton = popupView.findViewById(R.id.cancelButton);

            EditText title_text_field = popupView.findViewById(R.id.templateTitleInputField);
            EditText message_text_field = popupView.findViewById(R.id.templateContentInputField);

            // The add-template layout is reused for editing, so the button is relabelled and the
            // fields are prefilled with the current title and content.
            saveButton.setText("Update");
            cancelButton.setText("Cancel");
            title_text_field.setText(title);
            message_text_field.setText(content);

            saveButton.setOnClickListener(
                    new SaveTemplateClickListener(
                            owner,
                            title_text_field,
                            message_text_field,
                            title,
                            templateFolderId,
                            templateId,
                            popUpDialog
                    )
            );

            cancelButton.setOnClickListener(new DismissClickListener(null, popUpDialog));
        } else if (position == 2) {
            String title = owner.templates.get(this.position).get("TemplateTitle");
            String content = owner.templates.get(this.position).get("TemplateContent");

            ClipboardManager clipboard = (ClipboardManager)
                    owner.context.getSystemService(Context.CLIPBOARD_SERVICE);

            // getSystemService can return null; then nothing is copied and an error toast shows.
            // The clip label is the title and its text is the content.
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(
                        title, content
                );
                clipboard.setPrimaryClip(clip);
                Toast.makeText(
                        owner.context,
                        "Text Copied",
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                Toast.makeText(
                        owner.context,
                        "Unable to copy",
                        Toast.LENGTH_SHORT
                ).show();
            }
        } else if (position == 3) {
            int templateId = Integer.valueOf(owner.templates.get(this.position).get("TemplateId"));

            LayoutInflater inflater = owner.activity.getLayoutInflater();

            ArrayList<String> appNameHolder = new ArrayList<>();
            ArrayList<String> packageNameHolder = new ArrayList<>();

            // This one-element array and the holders below are shared with the date, spinner and
            // schedule listeners, which fill them and read them later.
            Date[] selectedDate = {new Date()};

            String[] repeatModeOptionHolder =
                    owner.context.getResources().getStringArray(R.array.scheduled_messages_repeat_mode);

            // Holds "NEVER" until the repeat-mode listener stores a mode.
            String[] repeatModeHolder = {"NEVER"};

            ArrayList<Drawable> appIconHolder = new ArrayList<>();

            // Index 0 of the name, package and icon lists is the default entry. The three lists
            // stay aligned by index, so the app loop below adds to all three for each app.
            appNameHolder.add("Choose while sending");
            packageNameHolder.add("All Applications");
            appIconHolder.add(owner.context.getResources().getDrawable(R.drawable.ic_menu_send));

            View popupView = inflater.inflate(
                    R.layout.schedule_text_template, null
            );

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.context);
            dialogBuilder.setView(popupView);
            dialogBuilder.setCancelable(false);
            AlertDialog popUpDialog = dialogBuilder.create();

            WindowManager.LayoutParams popUpLayoutParameters = ViewUtils.prepareDialogWindow(popUpDialog, R.drawable.popup_background, true);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            owner.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // copyFrom overwrites these parameters with the window's current attributes before the
            // dim is set.
            popUpLayoutParameters.copyFrom(popUpDialog.getWindow().getAttributes());

            popUpLayoutParameters.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            popUpLayoutParameters.dimAmount = 0.3f;


            EditText dateDisplay = (EditText) ViewUtils.applyDialogAttributes(popUpDialog, popUpLayoutParameters, popupView, R.id.scheduleMessageDate);
            EditText dateValue = popupView.findViewById(R.id.scheduleMessageDateValue);

            String[] packageNames = new String[]{""};
            String[] appNames = new String[]{""};

            // TYPE_NULL blocks keyboard input, so the date changes only through the date
            // listeners.
            dateDisplay.setInputType(InputType.TYPE_NULL);
            dateValue.setInputType(InputType.TYPE_NULL);
            Button scheduleButton = popupView
                    .findViewById(R.id.scheduleButton);

            Spinner dropdownItem = popupView
                    .findViewById(R.id.scheduleMessageDropdown);
            Spinner repeatModesDropdownItem = popupView
                    .findViewById(R.id.scheduleMessageRepeatMode);

            // SpinnerSelectionListener gets both the holder lists and the one-element arrays that
            // ScheduleMessageClickListener reads when scheduling.
            dropdownItem.setOnItemSelectedListener(
                    new SpinnerSelectionListener(
                            owner,
                            packageNames,
                            packageNameHolder,
                            appNames,
                            appNameHolder
                    )
            );
            repeatModesDropdownItem.setOnItemSelectedListener(
                    new RepeatModeSelectedListener(owner, repeatModeHolder)
            );


            // Offer every app that can receive shared plain text
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");

            PackageManager pm = owner.context.getPackageManager();
            // Each matching app adds one spinner row, so with 5 apps the spinner shows 6 rows
            // counting the default.
            List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

            for (int i = 0; i < apps.size(); i++) {
                String packageName = apps.get(i).activityInfo.packageName;
                ApplicationInfo info;
                try {
                    // getApplicationInfo throws NameNotFoundException for a package it cannot
                    // find, which is caught and turned into null.
                    info = pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    info = null;
                }

                // Falls back to the package name, and below to the default icon, when the package
                // cannot be looked up.
                String name = info != null ? (String) pm.getApplicationLabel(info) : packageName;

                appNameHolder.add(name);
                packageNameHolder.add(packageName);
                Drawable packageIcon = info != null ? pm.getApplicationIcon(info) : pm.getDefaultActivityIcon();
                appIconHolder.add(packageIcon);
            }

            AppChooserAdapter adapter = new AppChooserAdapter(
                    owner.context, appNameHolder, packageNameHolder, appIconHolder);

            dropdownItem.setAdapter(adapter);

            // Rows follow the order of the scheduled_messages_repeat_mode array, and
            // RepeatModeSelectedListener maps these same row indexes to mode strings.
            ArrayAdapter repeatModesSpinnerAdapter = new ArrayAdapter(
                    owner.context,
                    android.R.layout.simple_spinner_item,
                    repeatModeOptionHolder
            );
            repeatModesSpinnerAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item
            );
            repeatModesDropdownItem.setAdapter(repeatModesSpinnerAdapter);

            // The listeners write the parseable text into dateValue and the formatted text into
            // dateDisplay.
            dateDisplay.setOnFocusChangeListener(
                    new DateFocusListener(owner, selectedDate, dateValue, dateDisplay)
            );
            // Both date listeners share selectedDate, so focus and click start from the same
            // chosen date.
            dateDisplay.setOnClickListener(new DateClickListener(owner, selectedDate, dateValue, dateDisplay));

            // dateValue holds the parseable text, so it is the one the schedule button reads.
            scheduleButton.setOnClickListener(
                    new ScheduleMessageClickListener(
                            owner,
                            dateValue,
                            templateId,
                            packageNames,
                            appNames,
                            repeatModeHolder,
                            popUpDialog
                    )
            );
        } else if (position == 4) {
            // Row 4 toggles the favourite flag of the template at the stored index.
            owner.toggleFavourite(this.position);
        } else if (position == 5) {
            int templateId =
                    Integer.valueOf(owner.templates.get(this.position).get("TemplateId"));
            // DeleteConfirmListener gets both the database id and the list index.
            int buttonPosition = this.position;

            LayoutInflater inflater = owner.activity.getLayoutInflater();
            View popupView = inflater.inflate(
                    R.layout.confirmation_popup, null
            );

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.context);
            dialogBuilder.setView(popupView);
            dialogBuilder.setCancelable(false);
            AlertDialog popUpDialog = dialogBuilder.create();

            WindowManager.LayoutParams popUpLayoutParameters = ViewUtils.prepareDialogWindow(popUpDialog, R.drawable.popup_background, true);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            owner.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // 80 percent of the screen width; on a display 1080 pixels wide that is 864, assigned
            // after loadDialogAttributes runs.
            double width = displayMetrics.widthPixels*0.8;
            ViewUtils.loadDialogAttributes(popUpDialog, popUpLayoutParameters);

            popUpLayoutParameters.width = (int)width;
            popUpLayoutParameters.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            popUpLayoutParameters.dimAmount = 0.3f;


            Button confirmButton = (Button) ViewUtils.applyDialogAttributes(popUpDialog, popUpLayoutParameters, popupView, R.id.confirmButton);
            Button cancelButton = popupView.findViewById(R.id.cancelButton);

            confirmButton.setOnClickListener(
                    new DeleteConfirmListener(
                            owner, templateId, buttonPosition, popUpDialog
                    )
            );

            cancelButton.setOnClickListener(new DismissClickListener(null, popUpDialog));
        }
        // Runs for every menu row, including indexes outside 0 to 5, so the menu closes once its
        // choice is handed off.
        dialog.dismiss();
    }

    /**
     * The adapter whose template list, context and activity every branch uses.
     */
    public final TemplateAdapter owner;
    /**
     * Index of the template in owner.templates, not the tapped menu row.
     */
    public final int position;
    /**
     * The option menu dialog, dismissed at the end of onItemClick.
     */
    public final AlertDialog dialog;

    public TemplateMenuItemClickListener(TemplateAdapter owner, int position, AlertDialog dialog) {
        this.owner = owner;
        this.position = position;
        this.dialog = dialog;
    }
}
