/*
 * Maps the repeat-mode spinner's selected row to a mode string and stores it in the first slot of
 * a shared array, which the scheduling click handler reads later.
 */
package app.folder;

import android.view.View;
import android.widget.AdapterView;

public class RepeatModeSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Rows 1 to 4 give HOURLY, DAILY, WEEKLY and MONTHLY, and row 0 or any other index falls
        // to ONCE, so position 2 stores "DAILY".
        if (position == 4) {
            repeatModeHolder[0] = "MONTHLY";
        } else if (position == 3) {
            repeatModeHolder[0] = "WEEKLY";
        } else if (position == 2) {
            repeatModeHolder[0] = "DAILY";
        } else if (position == 1) {
            repeatModeHolder[0] = "HOURLY";
        } else {
            repeatModeHolder[0] = "ONCE";
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public final String[] repeatModeHolder;

    public RepeatModeSelectedListener(TemplateAdapter templateAdapter, String[] repeatModeHolder) {
        this.repeatModeHolder = repeatModeHolder;
    }
}
