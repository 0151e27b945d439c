/*
 * Second step of the tap-driven date editor: once a day is picked, it opens a 12-hour time picker
 * that starts at the hour and minute of the stored date, and it hands the chosen day to
 * ClickTimeSetListener.
 */
package app.folder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

public class ClickDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DateClickListener clickListener;
    public final int hour;
    public final int minute;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        TimePickerDialog dialog = new TimePickerDialog(clickListener.editListener.adapter.context, new ClickTimeSetListener(this, year, month, dayOfMonth), hour, minute, false);
        dialog.show();
    }

    public ClickDateSetListener(final DateClickListener clickListener, int hour, int minute) {
        this.clickListener = clickListener;
        this.hour = hour;
        this.minute = minute;
    }
}
