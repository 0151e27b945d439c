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
 * When the field gains focus, opens a date picker and then a time picker. The result goes to
 * selectedDate[0], the raw text to dateInput and the formatted text to dateDisplay.
 */
public class DateFocusListener implements View.OnFocusChangeListener {

    public final TemplateAdapter owner;
    public final Date[] selectedDate;
    public final EditText dateInput;
    public final EditText dateDisplay;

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

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing. Only gaining focus opens the pickers.
        if (hasFocus) {
            Calendar calendar = Calendar.getInstance();
            Date currentDate = new Date();
            // Both pickers open on the previous choice, so selectedDate[0] must be non-null before
            // focus arrives.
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
                                            // DatePicker months are zero-based, hence month + 1.
                                            // The text reads as year-month-day hour:minute, and
                                            // parseDateTime must accept exactly this form.
                                            String selectedDateTime =
                                                    year + "-" +
                                                            TemplateAdapter.padTwoDigits(owner, month + 1) + "-" +
                                                            TemplateAdapter.padTwoDigits(owner, dayOfMonth)+ " " +
                                                            TemplateAdapter.padTwoDigits(owner, hourOfDay) + ":" +
                                                            TemplateAdapter.padTwoDigits(owner, minutes);

                                            Date dateTime = NavigationHelper.parseDateTime(
                                                    selectedDateTime
                                            );
                                            // Shared array, so the next opening of either picker
                                            // listener starts from this value.
                                            selectedDate[0] = dateTime;

                                            // 12-hour display with AM/PM marker, in the default
                                            // locale, upper-cased after formatting.
                                            SimpleDateFormat formatter = new SimpleDateFormat(
                                                    "E, MMM dd yyyy hh:mm aa"
                                            );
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

            // Only the date is limited. A time earlier today can still be chosen, which is why
            // scheduling checks the time again.
            datePickerDialog.getDatePicker().setMinDate(
                    currentDate.getTime()
            );

            datePickerDialog.show();
        }
    }
}
