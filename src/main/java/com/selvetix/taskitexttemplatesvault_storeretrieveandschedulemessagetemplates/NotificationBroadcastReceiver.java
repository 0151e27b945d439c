/*
 * Turns a fired alarm into a notification for one scheduled message, then either retires that
 * schedule or re-arms it. onReceive reads the "NotificationId" extra and loads the joined
 * scheduled-message and template row from TemplateDatabase. It builds a share chooser carrying the
 * template's title and content, pinned to one app's package unless the stored package name is "All
 * Applications". The same numeric id is the notification id and the request code of both
 * PendingIntents. For any repeat mode other than "ONCE", the stored date is moved forward one
 * interval, saved, and a new alarm is set that targets this same receiver.
 */
package com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.folder.NavigationHelper;
import app.folder.TemplateDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    /**
     * Android creates manifest-declared receivers through a public no-argument constructor, so
     * this must stay.
     */
    public NotificationBroadcastReceiver(){
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TemplateDatabase db = new TemplateDatabase(context);
        String notificationId_string = intent.getStringExtra("NotificationId");
        // The id must arrive as a numeric String extra: a null or non-numeric value makes parseInt
        // throw. The re-arm step below stores it back as a String for that reason.
        int notificationId = Integer.parseInt(notificationId_string);

        // The join returns one row holding both the schedule fields and the template's title and
        // content. The int id is written into the SQL as a quoted literal.
        String q = "SELECT * FROM ScheduledMessages INNER JOIN Templates ON Templates.TemplateId = ScheduledMessages.ScheduledMessageTemplateId WHERE ScheduledMessageId = '"+notificationId+"'";

        SQLiteDatabase database = db.getReadableDatabase();
        Cursor c = database.rawQuery(q, null);

        // This moves to the first matching row. If no row has this id, the cursor is not on a row
        // and every getString below fails.
        c.moveToNext();

        // Every column is copied into the map before the cursor is closed, so the values stay
        // usable after close().
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("ScheduledMessageId",c.getString(c.getColumnIndex("ScheduledMessageId")));
        data.put("ScheduledMessageTemplateId",c.getString(c.getColumnIndex("ScheduledMessageTemplateId")));
        data.put("ScheduledMessageCreatedDate",c.getString(c.getColumnIndex("ScheduledMessageCreatedDate")));
        data.put("ScheduledMessageUpdatedDate",c.getString(c.getColumnIndex("ScheduledMessageUpdatedDate")));
        data.put("ScheduledMessageScheduledDate",c.getString(c.getColumnIndex("ScheduledMessageScheduledDate")));
        data.put("ScheduledMessageAppPackageName",c.getString(c.getColumnIndex("ScheduledMessageAppPackageName")));
        data.put("ScheduledMessageAppName",c.getString(c.getColumnIndex("ScheduledMessageAppName")));
        data.put("ScheduledMessageRepeatMode",c.getString(c.getColumnIndex("ScheduledMessageRepeatMode")));
        data.put("ScheduledMessageStatus",c.getString(c.getColumnIndex("ScheduledMessageStatus")));
        data.put("TemplateTitle",c.getString(c.getColumnIndex("TemplateTitle")));
        data.put("TemplateContent",c.getString(c.getColumnIndex("TemplateContent")));
        c.close();

        String notification_title = data.get("TemplateTitle");
        String notification_text = data.get("TemplateContent");
        String notificationAppPackageName = data.get("ScheduledMessageAppPackageName");
        String notificationAppName = data.get("ScheduledMessageAppName");
        String notificationRepeatMode = data.get("ScheduledMessageRepeatMode");

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, notification_title);
        i.putExtra(Intent.EXTRA_TEXT, notification_text);
        Intent chooserIntent;
        // "All Applications" means no target app; any other value is treated as a package name.
        if(!notificationAppPackageName.equals("All Applications")) {
            String activityName = "";
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            PackageManager packageManager = context.getPackageManager();
            // Lists every activity on the device that accepts ACTION_SEND with text/plain.
            List<ResolveInfo> list = packageManager.queryIntentActivities(shareIntent, 0);

            // Picks the first activity of the chosen package that accepts text/plain. If none
            // matches, activityName stays empty.
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo.activityInfo.packageName.equals(notificationAppPackageName)) {
                    activityName = resolveInfo.activityInfo.name;
                    break;
                }
            }

            // Pinning both the component and the package limits the chooser to that one app. The
            // chooser is titled with the stored app name.
            i.setComponent(new ComponentName(notificationAppPackageName, activityName));
            i.setPackage(notificationAppPackageName);
            chooserIntent = Intent.createChooser(i, notificationAppName);
        }else{
            chooserIntent = Intent.createChooser(i, "Send Via");
        }
        // Using the message id as the request code keeps each message's PendingIntent separate.
        // FLAG_UPDATE_CURRENT swaps in the new chooser extras if a PendingIntent for that id
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, Integer.parseInt(notificationId_string), chooserIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // "ScheduledMessages" is the same channel id that is created further down.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"ScheduledMessages");
        builder.setSmallIcon(R.drawable.ic_notification_icon);
        builder.setContentTitle(notification_title);
        builder.setContentText(notification_text);
        builder.setContentIntent(pendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

        // Notifying again under the same id replaces the notification already shown for this
        // message.
        notificationManagerCompat.notify(Integer.parseInt(notificationId_string), builder.build());

        // "ONCE" messages are not rescheduled. The DELETE_SCHEDULED_MESSAGES setting decides
        // whether the row is deleted or kept.
        if(data.get("ScheduledMessageRepeatMode").equals("ONCE")){
            if(NavigationHelper.getSetting("DELETE_SCHEDULED_MESSAGES", context).equals("YES")){
                db.deleteScheduledMessage(Integer.parseInt(notificationId_string));
            }else{
                db.updateScheduledMessage(Integer.parseInt(notificationId_string), "", "", "", 1, "");
            }
        }else{
            // Notification channels exist only from API 26. Creating a channel whose id already
            // exists is allowed, so running this on every repeat is harmless.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                CharSequence scheduledMessagesChannel = "ScheduledMessagesChannel";
                String descp = "Channel for scheduled messages";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel;
                notificationChannel = new NotificationChannel("ScheduledMessages", scheduledMessagesChannel, importance );
                notificationChannel.setDescription(descp);

                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The next time is computed from the stored scheduled date, not from now, so the
            // series keeps its original time of day.
            Date d = NavigationHelper.parseDateTime(data.get("ScheduledMessageScheduledDate"));

            // The new date is written back at minute precision on a 24-hour clock.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);

            // Move the schedule forward by one repeat interval
            switch(notificationRepeatMode){
                case "HOURLY":
                    // Calendar.add carries the overflow: 23:30 plus one hour becomes 00:30 on the
                    // next day.
                    calendar.add(Calendar.HOUR_OF_DAY,1);
                    break;
                case "DAILY":
                    calendar.add(Calendar.DAY_OF_MONTH,1);
                    break;
                case "WEEKLY":
                    calendar.add(Calendar.DAY_OF_MONTH,7);
                    break;
                case "MONTHLY":
                    // Adding a month clamps the day to the month's length, so the 31st moves to
                    // the 30th in a 30-day month. A repeat mode that matches no case leaves the
                    // time unchanged.
                    calendar.add(Calendar.MONTH,1);
                    break;
            }

            String new_scheduled_date = sdf.format(calendar.getTime());
            // The advanced date is saved before arming, so the next firing reads it as its new
            // base time.
            db.updateScheduledMessage(Integer.parseInt(notificationId_string), new_scheduled_date, "", "", 1, "");

            // The alarm targets this receiver again with the same String extra it reads at the
            // top, which closes the repeat loop.
            Intent alarmIntent = new Intent(context, NotificationBroadcastReceiver.class);
            alarmIntent.putExtra("NotificationId",notificationId_string);

            // The same request code and target mean that an existing alarm PendingIntent for this
            // message is updated rather than duplicated.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(notificationId_string), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (alarmManager != null) {
                // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. From API 19,
                // set() lets the system deliver the alarm somewhat late to batch it.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTime().getTime(), alarmPendingIntent);
            }
        }
    }
}
