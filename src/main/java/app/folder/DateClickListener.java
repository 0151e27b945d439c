/*
 * Drives date-and-time selection from a tap on a date field, in one of two modes chosen by the
 * constructor. With an EditClickListener it starts a date picker at that listener's dates[0] and
 * passes the rest of the work to ClickDateSetListener and ClickTimeSetListener. With a
 * TemplateAdapter it runs the same date-then-time sequence inline and writes to the array and
 * fields it was given. In each mode the fields of the other mode stay null, and onClick picks the
 * mode by testing owner.
 */
package app.folder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Opens the date picker on every tap of the date field, including when the field already has
 * focus. The edit dialog of a scheduled message passes its EditClickListener; the schedule dialog
 * of a template passes its TemplateAdapter and opens the same date-then-time pickers.
 */
public class DateClickListener implements View.OnClickListener{
    public final EditText dateValue;
    public final EditText dateDisplay;
    public final EditClickListener editListener;

    /**
     * Non-null only in template mode; onClick tests it to choose the path.
     */
    public final TemplateAdapter owner;
    /**
     * One-slot array shared with the template dialog, so a pick stored here is seen by whoever
     * holds the same array.
     */
    public final Date[] selectedDate;
    public final EditText dateInput;

    public DateClickListener(EditClickListener editListener, EditText dateValue, EditText dateDisplay) {
        this.editListener = editListener;
        this.dateValue = dateValue;
        this.dateDisplay = dateDisplay;
        this.owner = null;
        this.selectedDate = null;
        this.dateInput = null;
    }

    public DateClickListener(
            TemplateAdapter owner,
            Date[] selectedDate,
            EditText dateInput,
            EditText dateDisplay
    ) {
        this.owner = owner;
        this.selectedDate = selectedDate;
        this.dateInput = dateInput;
        this.dateDisplay = dateDisplay;
        this.editListener = null;
        this.dateValue = null;
    }

    @Override
    public void onClick(View view) {
        if (owner != null) {
            onTemplateClick();
            return;
        }
        // Edit mode: the picker opens on the stored date, and its hour and minute are passed on so
        // that the time picker starts there too.
        Calendar calendar = Calendar.getInstance();
        Date minDate = new Date();
        calendar.setTime(editListener.dates[0]);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int mins = calendar.get(Calendar.MINUTE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        DatePickerDialog dialog = new DatePickerDialog(editListener.adapter.context, new ClickDateSetListener(this, hours, mins), year, month, day);
        // Only days before today are blocked; an earlier time on today's date can still be chosen,
        // and SaveScheduleListener refuses it on save.
        dialog.getDatePicker().setMinDate(minDate.getTime());
        dialog.show();
    }

    public void onTemplateClick() {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date();
        // selectedDate[0] must already hold a date, because Calendar.setTime needs a non-null
        // value; it sets the starting point of both pickers.
        calendar.setTime(selectedDate[0]);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                owner.context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        TimePickerDialog timePickerDialog = new TimePickerDialog(owner.context,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                                        // Same "yyyy-MM-dd HH:mm" layout as the edit path: month
                                        // index 11 becomes "12" and minute 5 becomes "05".
                                        String selectedDateTime =
                                                year + "-" +
                                                        TemplateAdapter.padTwoDigits(owner, month + 1) + "-" +
                                                        TemplateAdapter.padTwoDigits(owner, dayOfMonth)+ " " +
                                                        TemplateAdapter.padTwoDigits(owner, hourOfDay) + ":" +
                                                        TemplateAdapter.padTwoDigits(owner, minutes);

                                        Date dateTime = NavigationHelper.parseDateTime(
                                                selectedDateTime
                                        );
                                        selectedDate[0] = dateTime;

                                        SimpleDateFormat formatter = new SimpleDateFormat(
                                                "E, MMM dd yyyy hh:mm aa"
                                        );
                                        // dateInput gets the raw string for later parsing, and
                                        // dateDisplay gets the upper-cased 12-hour form.
                                        dateInput.setText(selectedDateTime);
                                        dateDisplay.setText(
                                                formatter.format(dateTime).toUpperCase()
                                        );
                                    }
                                }, hour, minute, false
                        );

                        timePickerDialog.show();
                    }
                }, year, month, day
        );

        datePickerDialog.getDatePicker().setMinDate(
                currentDate.getTime()
        );

        datePickerDialog.show();
    }
}
