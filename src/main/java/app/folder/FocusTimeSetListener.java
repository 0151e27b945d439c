/*
 * Final step of the focus-driven date editor: it joins the carried day with the picked time,
 * stores the result in the edit listener's dates array and updates the raw and display fields of
 * the edit dialog.
 */
package app.folder;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FocusTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int year;
    public final int month;
    public final int day;
    public final FocusDateSetListener dateSetListener;

    public FocusTimeSetListener(FocusDateSetListener dateSetListener, int year, int month, int day) {
        this.dateSetListener = dateSetListener;
        this.year = year;
        this.month  = month;
        this.day  = day;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The picker's month is zero-based, so index 0 becomes "01"; each part under 10 gains a
        // leading zero, giving a "yyyy-MM-dd HH:mm" string.
        String msgTemplateDateTimePicked = year + "-" + ScheduledMessageAdapter.padTwoDigits(dateSetListener.focusListener.editListener.adapter, month + 1) + "-" +
                ScheduledMessageAdapter.padTwoDigits(dateSetListener.focusListener.editListener.adapter, day) + " " +
                ScheduledMessageAdapter.padTwoDigits(dateSetListener.focusListener.editListener.adapter, hourOfDay) + ":" +
                ScheduledMessageAdapter.padTwoDigits(dateSetListener.focusListener.editListener.adapter, minute);
        Date date = NavigationHelper.parseDateTime(msgTemplateDateTimePicked);
        dateSetListener.focusListener.editListener.dates[0] = date;
        SimpleDateFormat sdf = new SimpleDateFormat("E, MMM dd yyyy hh:mm a");
        // SaveScheduleListener later parses the raw string; the display field shows the
        // upper-cased 12-hour form.
        dateSetListener.focusListener.dateValue.setText(msgTemplateDateTimePicked);
        dateSetListener.focusListener.dateDisplay.setText(sdf.format(date).toUpperCase());

    }
}
