/*
 * Backs a list of templates in one folder, where each row is a map from column name to string
 * value held in templates. getView builds or reuses a row view, sets the title and star icon, and
 * wires four handlers: the send button calls shareTemplate, the star calls toggleFavourite, a tap
 * on the row opens the options dialog, and any touch plays a short fade. toggleFavourite writes
 * the flag both into the in-memory map and through database, so the star stays in step with
 * storage. SaveTemplateClickListener also uses database, templates and context, reloading
 * templates after an edit.
 */
package app.folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.ViewUtils;

/*
 * List adapter showing the templates of a folder; each row can be shared,
 * marked as favourite or opened to show its options menu.
 *
 * */

public class TemplateAdapter extends BaseAdapter implements ListAdapter {

  public Context context;
  public Activity activity;
  /**
   * Each row map must hold "TemplateTitle", "TemplateContent", "TemplateIsFavourite" and a numeric
   * "TemplateId"; getView and toggleFavourite call equals or Integer.valueOf on these values and
   * throw if one is missing.
   */
  public ArrayList<HashMap<String, String>> templates;
  public TemplateDatabase database;

  // Create a new Template adapter for the given list of templates
  public TemplateAdapter(ArrayList<HashMap<String, String>> templates, Context context, Activity activity) {
    this.context = context;
    this.activity = activity;
    this.templates = templates;
    // A single database helper is built from the given context and shared with any listener that
    // receives this adapter.
    this.database = new TemplateDatabase(context);
  }

  public void setTemplates(ArrayList<HashMap<String, String>> templates) {
    this.templates.clear();
    this.templates = templates;
    this.notifyDataSetChanged();
  }

  public int getCount() {
    return templates.size();
  }

  public Object getItem(int pos) {
    return templates.get(pos);
  }

  /**
   * Every row reports id 0; rows are only looked up by position.
   */
  public long getItemId(int pos) {
    return 0;
  }

  public View getView(final int position, View convertView, ViewGroup parent) {
    View templateListView = convertView;

    // A recycled row view is reused as it is, and only a null convertView inflates a new
    // template_view layout.
    if (templateListView == null) {
      LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      templateListView = layoutInflater.inflate(R.layout.template_view, null);
    }

    TextView title = templateListView.findViewById(R.id.templateTitleList);
    title.setText(templates.get(position).get("TemplateTitle"));

    ImageButton templateSendButton = templateListView.findViewById(R.id.templateSend);
    final ImageButton favouriteButton = templateListView.findViewById(R.id.templateIsFavourite);

    // The stored flag is the string "1" for a favourite; any other value shows the bordered star.
    if (templates.get(position).get("TemplateIsFavourite").equals("1")) {
      favouriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu_dark_star));
    } else {
      favouriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_menu_bordered_star));
    }

    // Listeners are set again on every call because a recycled view may now show a different
    // position, and each closure captures the current one.
    templateSendButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        shareTemplate(templates.get(position).get("TemplateTitle"),
                templates.get(position).get("TemplateContent"));
        return;
      }
    });

    favouriteButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        toggleFavourite(position);

        return;
      }
    });

    templateListView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showTemplateOptions(position);
      }
    });
    templateListView.setOnTouchListener(new View.OnTouchListener() {

      public boolean onTouch(View v, MotionEvent event) {

        // This runs for every touch event, not once per tap, and returns false so the event goes
        // on to the row's click listener.
        Animation animation = new AlphaAnimation(1.0f, 0.5f);
        animation.setDuration(300);
        v.startAnimation(animation);

        return false;
      }
    });

    return templateListView;
  }

  // Toggle the highlight of the template to denote if it is a favorite template or not
  public void toggleFavourite(int position) {

    // The map is changed before the database write, so the star drawn by notifyDataSetChanged
    // matches the new value even before the list is reloaded.
    if (templates.get(position).get("TemplateIsFavourite").equals("1")) {
      templates.get(position).put("TemplateIsFavourite", "0");
      database.setTemplateFavourite(0, Integer.valueOf(templates.get(position).get("TemplateId")));
    } else {
      templates.get(position).put("TemplateIsFavourite", "1");
      database.setTemplateFavourite(1, Integer.valueOf(templates.get(position).get("TemplateId")));
    }

    notifyDataSetChanged();

    return;
  }

  public void shareTemplate(String subject, String shareable) {
    // Sends the title as the subject and the content as the body of a plain-text share, always
    // through a chooser titled "Send via".
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    sendIntent.putExtra(Intent.EXTRA_TEXT, shareable);
    context.startActivity(Intent.createChooser(sendIntent, "Send via"));

    return;
  }

  // Pads single-digit values with a leading zero
  public static String padTwoDigits(TemplateAdapter owner, int value) {
    return value < 10 ? ViewUtils.concat("0", value) : String.valueOf(value);
  }

  /**
   * templatePosition is the row index in templates, passed on to the menu listener.
   */
  private void showTemplateOptions(final int templatePosition) {

    View menuView = activity.getLayoutInflater().inflate(R.layout.folder_sort_view, null);
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    alertDialogBuilder.setView(menuView);
    // The dialog cannot be closed with back or an outside tap, so it stays open until the menu
    // handling code deals with it.
    alertDialogBuilder.setCancelable(false);
    final AlertDialog alertDialog = alertDialogBuilder.create();

    WindowManager.LayoutParams layoutParams = ViewUtils.prepareDialogWindow(alertDialog, R.drawable.popup_background, true);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    double windowWidth = displayMetrics.widthPixels;

    ViewUtils.loadDialogAttributes(alertDialog, layoutParams);
    // The dialog takes 80% of the screen width, for example 864 pixels on a 1080-pixel-wide
    // display, with the window behind dimmed to 0.3.
    layoutParams.width = (int) (windowWidth * 0.8d);
    layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    layoutParams.dimAmount = .3f;

    ListView menuListView = (ListView) ViewUtils.applyDialogAttributes(alertDialog, layoutParams, menuView, R.id.folderSortListView);
    final String[] MENU_OPTIONS = context.getResources().getStringArray(R.array.templates_list_menu);
    ArrayAdapter<String> menuAdapter = new ArrayAdapter<>(context,
            android.R.layout.simple_list_item_1, android.R.id.text1, MENU_OPTIONS);

    menuListView.setAdapter(menuAdapter);

    // The row index and the dialog go to TemplateMenuItemClickListener together with this adapter,
    // so it can reach the chosen template and the dialog.
    menuListView.setOnItemClickListener(new TemplateMenuItemClickListener(this, templatePosition, alertDialog));

  }
}
