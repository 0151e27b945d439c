package app.folder;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens the date picker on every tap of the date field, including when the field already has
 * focus.
 */
public class DateClickListener implements View.OnClickListener{
    public final EditText dateValue;
    public final EditText dateDisplay;
    public final EditClickListener editListener;

    public DateClickListener(EditClickListener editListener, EditText dateValue, EditText dateDisplay) {
        this.editListener = editListener;
        this.dateValue = dateValue;
        this.dateDisplay = dateDisplay;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        Date minDate = new Date();
        // The dialog opens at the date and time held in the shared array.
        calendar.setTime(editListener.dates[0]);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int mins = calendar.get(Calendar.MINUTE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        DatePickerDialog dialog = new DatePickerDialog(editListener.adapter.context, new ClickDateSetListener(this, hours, mins), year, month, day);
        // Past days are blocked, but a past time on today can still be picked. The save step
        // rejects it.
        dialog.getDatePicker().setMinDate(minDate.getTime());
        dialog.show();
    }
}
