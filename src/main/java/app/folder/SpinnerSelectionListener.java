/*
 * Keeps two parallel lists in step with a spinner: on each selection it stores the item at that
 * index from each list into element 0 of a one-element array, which the caller reads later.
 */
package app.folder;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final String[] selectedFirst;
    public final String[] selectedSecond;
    public final List secondItems;
    public final List firstItems;

    public SpinnerSelectionListener(TemplateAdapter adapter, String[] selectedFirst, List firstItems, String[] selectedSecond, List secondItems) {
        this.selectedFirst = selectedFirst;
        this.firstItems = firstItems;
        this.selectedSecond = selectedSecond;
        this.secondItems = secondItems;

    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
        // Both lists are indexed by the spinner position, so each needs at least as many entries
        // as the spinner; a shorter list throws IndexOutOfBoundsException.
        selectedFirst[0] = (String) firstItems.get(pos);
        selectedSecond[0] = (String) secondItems.get(pos);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
