/*
 * Does the same date-and-time selection as DateClickListener, but starts when the date field gains
 * focus instead of on a tap. EditClickListener sets both listeners on one field, so the tap that
 * focuses the field and the taps after it both open the picker. The EditClickListener form starts
 * at dates[0] and continues through FocusDateSetListener and FocusTimeSetListener. The
 * TemplateAdapter form runs an inline date-then-time sequence that writes to selectedDate,
 * dateInput and dateDisplay. Losing focus does nothing in either mode.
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
 * Opens the date picker when the date field gains focus. A tap on a field that already has focus
 * is handled by the click listener set on the same field. For a template's schedule dialog it
 * opens a date picker and then a time picker; the result goes to selectedDate[0], the raw text to
 * dateInput and the formatted text to dateDisplay.
 */
public class DateFocusListener implements View.OnFocusChangeListener {
    public final EditClickListener editListener;
    public final EditText dateValue;
    public final EditText dateDisplay;

    /**
     * Non-null only in template mode; onFocusChange tests it to choose the path.
     */
    public final TemplateAdapter owner;
    /**
     * One-slot array, so the inline listeners can store a pick that the creator of this listener
     * still sees.
     */
    public final Date[] selectedDate;
    public final EditText dateInput;

    public DateFocusListener(EditClickListener editListener, EditText dateValue, EditText dateDisplay) {
        this.editListener = editListener;
        this.dateValue = dateValue;
        this.dateDisplay = dateDisplay;
        this.owner = null;
        this.selectedDate = null;
        this.dateInput = null;
    }

    public DateFocusListener(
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
    public void onFocusChange(View view, boolean b) {
        if (owner != null) {
            onTemplateFocusChange(b);
            return;
        }
        // Acts only when focus arrives; b is false when focus leaves.
        if (b) {
            Calendar calendar = Calendar.getInstance();
            Date minDate = new Date();
            // The picker opens on the stored date; the hour and minute travel to
            // FocusDateSetListener for the time picker.
            calendar.setTime(editListener.dates[0]);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            int mins = calendar.get(Calendar.MINUTE);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            DatePickerDialog dialog = new DatePickerDialog(editListener.adapter.context, new FocusDateSetListener(this, hours, mins), year, month, day);
            // Blocks only past days; a past time today still gets through here and is caught by
            // SaveScheduleListener's check on save.
            dialog.getDatePicker().setMinDate(minDate.getTime());
            dialog.show();
        }
    }

    public void onTemplateFocusChange(boolean hasFocus) {
        if (hasFocus) {
            Calendar calendar = Calendar.getInstance();
            Date currentDate = new Date();
            // selectedDate[0] must hold a date before focus arrives, since Calendar.setTime needs
            // a non-null value.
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
                                            // The zero-based month gets one added before padding,
                                            // so month index 2 becomes "03" in the "yyyy-MM-dd
                                            // HH:mm" string.
                                            String selectedDateTime =
                                                    year + "-" +
                                                            TemplateAdapter.padTwoDigits(owner, month + 1) + "-" +
                                                            TemplateAdapter.padTwoDigits(owner, dayOfMonth)+ " " +
                                                            TemplateAdapter.padTwoDigits(owner, hourOfDay) + ":" +
                                                            TemplateAdapter.padTwoDigits(owner, minutes);

                                            Date dateTime = NavigationHelper.parseDateTime(
                                                    selectedDateTime
                                            );
                                            // Writes the pick back into the caller's array before
                                            // the text fields are updated.
                                            selectedDate[0] = dateTime;

                                            SimpleDateFormat formatter = new SimpleDateFormat(
                                                    "E, MMM dd yyyy hh:mm aa"
                                            );
                                            // The raw string for parsing goes to dateInput; the
                                            // upper-cased 12-hour form goes to dateDisplay.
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
}
