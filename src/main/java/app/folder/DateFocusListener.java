package app.folder;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens the date picker when the date field gains focus. A tap on a field that already has focus
 * is handled by the click listener set on the same field.
 */
public class DateFocusListener implements View.OnFocusChangeListener {
    public final EditClickListener editListener;
    public final EditText dateValue;
    public final EditText dateDisplay;

    public DateFocusListener(EditClickListener editListener, EditText dateValue, EditText dateDisplay) {
        this.editListener = editListener;
        this.dateValue = dateValue;
        this.dateDisplay = dateDisplay;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Losing focus does nothing.
        if (b) {
            Calendar calendar = Calendar.getInstance();
            Date minDate = new Date();
            // The picker starts at the date and time currently held in the shared array.
            calendar.setTime(editListener.dates[0]);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            int mins = calendar.get(Calendar.MINUTE);
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            DatePickerDialog dialog = new DatePickerDialog(editListener.adapter.context, new FocusDateSetListener(this, hours, mins), year, month, day);
            // Days before today cannot be picked. The time of day is not limited here, so saving
            // checks again against the current time.
            dialog.getDatePicker().setMinDate(minDate.getTime());
            dialog.show();
        }
    }
}
