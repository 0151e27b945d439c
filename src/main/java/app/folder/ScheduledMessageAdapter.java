/*
 * Backs the list of scheduled messages. Each item is a map of column names to string values, and
 * getView turns one map into a row showing the template title, target app, icon and time. Each row
 * gets new edit and delete listeners bound to its message id and position, and these reach back
 * into this adapter's public list, database, context and activity. The date and alarm listeners
 * share two static helpers: the zero-padder and the notification channel setup.
 */
package app.folder;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ScheduledMessageAdapter extends BaseAdapter implements ListAdapter {

    /**
     * SaveScheduleListener replaces this list after an edit, and ConfirmDeleteListener shrinks it
     * in place after a delete.
     */
    public ArrayList<HashMap<String, String>> scheduledMessages;
    public Context context;
    public Activity activity;
    public TemplateDatabase database;

    @Override
    public Object getItem(int pos) {
        return scheduledMessages.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every item reports id 0; the listeners identify rows by position and by the
        // ScheduledMessageId value instead.
        return 0;
    }

    public ScheduledMessageAdapter(ArrayList<HashMap<String, String>> scheduledMessages, Context context, Activity activity) {
        this.scheduledMessages = scheduledMessages;
        this.context = context;
        this.database = new TemplateDatabase(context);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return scheduledMessages.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Integer.valueOf throws NumberFormatException if the map has no numeric
        // ScheduledMessageId.
        final int messageId= Integer.valueOf(scheduledMessages.get(position).get("ScheduledMessageId"));
        final String appName=scheduledMessages.get(position).get("ScheduledMessageAppName");
        final String appPackageName = scheduledMessages.get(position).get("ScheduledMessageAppPackageName");;
        String templateTitle=scheduledMessages.get(position).get("TemplateTitle");
        String scheduledDate= scheduledMessages.get(position).get("ScheduledMessageScheduledDate");

        // Saving a reference of date in array to allow our date selector to
        // modify this in order to return the selected date to us
        final Date[] dates = new Date[]{NavigationHelper.parseDateTime(scheduledDate)};

        String packageName = scheduledMessages.get(position).get("ScheduledMessageAppPackageName");

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            // Falls back to the default send icon when the stored package isn't installed.
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        final Drawable appIcon = (ai != null ? pm.getApplicationIcon(ai) : context.getResources().getDrawable(R.drawable.ic_menu_send));

        final String repeatMode = scheduledMessages.get(position).get("ScheduledMessageRepeatMode");

        // Reuses a recycled row when one is passed in; the listeners are set again below on every
        // call, so a reused view never keeps an older row's id or position.
        if (view == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.scheduled_message_view, null);
        }

        TextView title = view.findViewById(R.id.scheduledMessageTitle);
        TextView appNameAndSchedule = view.findViewById(R.id.scheduledMessageAppName);
        ImageView appIconSource = view.findViewById(R.id.scheduledMessageAppIcon);
        appIconSource .setImageDrawable(appIcon);
        title.setText(templateTitle);
        // Shows the stored date string as saved, not the 12-hour form that the edit dialog
        // displays.
        appNameAndSchedule.setText(appName+" at "+scheduledDate);

        final ImageButton edit = view.findViewById(R.id.scheduledMessageEdit);
        final ImageButton delete = view.findViewById(R.id.scheduledMessageDelete);

        // dates is passed by reference, so a pick made in the edit dialog also changes this row's
        // array until the row is bound again.
        edit.setOnClickListener(new EditClickListener(this, repeatMode, dates, scheduledDate, appPackageName, messageId));
        delete.setOnClickListener(new DeleteClickListener(this, messageId, position));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        // Returning false lets the event carry on to the view's own handling; each touch event
        // restarts a 300 ms fade from full to half opacity.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final Animation animationFade = new AlphaAnimation(1.0f, 0.5f);
                animationFade.setDuration(300);
                view.startAnimation(animationFade);
                return false;
            }
        });

        return view;
    }

    /**
     * Pads to at least two digits: 7 becomes "07" and 12 stays "12".
     */
    public static String padTwoDigits(ScheduledMessageAdapter adapter, int n) {
        return (n < 10) ? ("0" + n) : String.valueOf(n);
    }

    /**
     * Both alarm listeners call this before setting or cancelling an alarm; below API 26, where
     * channels don't exist, it does nothing.
     */
    public static void createNotificationChannel(ScheduledMessageAdapter adapter) {
        // Create the NotificationChannel, but only on API 26+
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "ScheduledMessages";
            CharSequence name = "ScheduledMessagesChannel";
            String description = "Channel for scheduled messages";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = adapter.context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
