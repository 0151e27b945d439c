/*
 * Last step of the tap-driven date editor: it joins the day carried from ClickDateSetListener with
 * the picked time, stores the result in the edit listener's shared dates array and fills both date
 * fields of the edit dialog.
 */
package app.folder;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClickTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int year;
    public final int month;
    public final int day;
    public final ClickDateSetListener dateSetListener;

    public ClickTimeSetListener(ClickDateSetListener dateSetListener, int year, int month, int day) {
        this.dateSetListener = dateSetListener;
        this.year = year;
        this.month  = month;
        this.day  = day;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Builds a "yyyy-MM-dd HH:mm" string; the picker's month is zero-based, so month 0 becomes
        // "01", and single digits are padded, so hour 9 becomes "09".
        String msgTemplateDateTimePicked = year + "-" + ScheduledMessageAdapter.padTwoDigits(dateSetListener.clickListener.editListener.adapter, month + 1) + "-" +
                ScheduledMessageAdapter.padTwoDigits(dateSetListener.clickListener.editListener.adapter, day) + " " +
                ScheduledMessageAdapter.padTwoDigits(dateSetListener.clickListener.editListener.adapter, hourOfDay) + ":" +
                ScheduledMessageAdapter.padTwoDigits(dateSetListener.clickListener.editListener.adapter, minute);
        Date date = NavigationHelper.parseDateTime(msgTemplateDateTimePicked);
        dateSetListener.clickListener.editListener.dates[0] = date;
        SimpleDateFormat sdf = new SimpleDateFormat("E, MMM dd yyyy hh:mm a");
        // dateValue keeps the raw string that SaveScheduleListener later parses; dateDisplay gets
        // the readable 12-hour form in upper case.
        dateSetListener.clickListener.dateValue.setText(msgTemplateDateTimePicked);
        dateSetListener.clickListener.dateDisplay.setText(sdf.format(date).toUpperCase());

    }
}
