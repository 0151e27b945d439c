/*
 * Second step of the focus-driven date editor: after a day is picked, it opens a 12-hour time
 * picker at the stored hour and minute and passes the day on to FocusTimeSetListener.
 */
package app.folder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

public class FocusDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DateFocusListener focusListener;
    public final int hour;
    public final int minute;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        TimePickerDialog dialog = new TimePickerDialog(focusListener.editListener.adapter.context, new FocusTimeSetListener(this, year, month, dayOfMonth), hour, minute, false);
        dialog.show();
    }

    public FocusDateSetListener(final DateFocusListener focusListener, int hour, int minute) {
        this.focusListener = focusListener;
        this.hour = hour;
        this.minute = minute;
    }
}
