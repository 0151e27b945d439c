/*
 * Feeds a spinner from three parallel lists that the caller keeps. The row count comes from
 * appNames, getItem returns the package name at the same index, and getView inflates
 * app_chooser_item only when no recycled view is passed, then fills its icon and name. The three
 * lists must keep the same length and order, or a row pairs the wrong name, package and icon, or
 * fails with an index error.
 */
package app.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvetix.taskitexttemplatesvault_storeretrieveandschedulemessagetemplates.R;

import java.util.List;

/**
 * Spinner rows of the schedule dialogs: one app per index of the parallel name, package and icon
 * lists, showing its icon and name.
 */
public class AppChooserAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> appNames;
    public final List<String> packageNames;
    public final List<Drawable> appIcons;

    public AppChooserAdapter(Context context, List<String> appNames, List<String> packageNames, List<Drawable> appIcons) {
        this.context = context;
        this.appNames = appNames;
        this.packageNames = packageNames;
        this.appIcons = appIcons;
    }

    @Override
    public int getCount() {
        return appNames.size();
    }

    @Override
    public Object getItem(int position) {
        // The selection value is the package name, not the shown label, so callers read getItem to
        // learn which app was picked.
        return packageNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.app_chooser_item, parent, false);
        }
        ((ImageView) view.findViewById(R.id.appChooserIcon)).setImageDrawable(appIcons.get(position));
        ((TextView) view.findViewById(R.id.appChooserName)).setText(appNames.get(position));
        return view;
    }
}
