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
 * Opens the same date-then-time pickers on a tap. This covers taps while the field already has
 * focus, when the focus listener does not fire again.
 */
public class DateClickListener implements View.OnClickListener {

    public final TemplateAdapter owner;
    public final Date[] selectedDate;
    public final EditText dateInput;
    public final EditText dateDisplay;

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
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date();
        // Pickers open on the previous choice, so selectedDate[0] must be non-null.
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
                                        // Month is zero-based from DatePicker, hence month + 1.
                                        // The format must be one that parseDateTime accepts.
                                        String selectedDateTime =
                                                year + "-" +
                                                        TemplateAdapter.padTwoDigits(owner, month + 1) + "-" +
                                                        TemplateAdapter.padTwoDigits(owner, dayOfMonth)+ " " +
                                                        TemplateAdapter.padTwoDigits(owner, hourOfDay) + ":" +
                                                        TemplateAdapter.padTwoDigits(owner, minutes);

                                        Date dateTime = NavigationHelper.parseDateTime(
                                                selectedDateTime
                                        );
                                        // Shared with the focus listener and read again the next
                                        // time either picker opens.
                                        selectedDate[0] = dateTime;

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

        // Blocks past days but not past times of day. Scheduling rejects those later.
        datePickerDialog.getDatePicker().setMinDate(
                currentDate.getTime()
        );

        datePickerDialog.show();
    }
}
