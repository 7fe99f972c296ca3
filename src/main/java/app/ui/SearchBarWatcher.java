/*
 * Toggles the MainActivity's clear button while the user types in the search bar. Only
 * onTextChanged does anything; the other two TextWatcher callbacks are left empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.veltaza.allvideodownloader.MainActivity;

public class SearchBarWatcher implements TextWatcher {
    public final MainActivity activity;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public SearchBarWatcher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        ImageView clearButton;
        int visibility;
        // Hide the clear button while the search bar is blank
        if (text.toString().trim().length() == 0) {
            clearButton = this.activity.clearButton;
            visibility = View.GONE;
        } else {
            clearButton = this.activity.clearButton;
            visibility = View.VISIBLE;
        }
        clearButton.setVisibility(visibility);
    }
}
