/*
 * Editor fragment that copies the canvas text in when created and writes it back when closed.
 * onCreateView registers it as the activity's back handler. Once the activity adds
 * onGlobalLayoutListener to mainLayout, that listener watches the keyboard and calls doBack after
 * seeing it open and then close. doBack removes the listener, copies the text to the canvas, hides
 * the editor container, shows the info layout and dismisses the keyboard.
 */
package com.dorvivio.android.font.simprosys.lovefonts.customcanvas;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dorvivio.android.font.simprosys.lovefonts.MessageMakerActivity;
import com.dorvivio.android.font.simprosys.lovefonts.R;

/**
 * The message maker's text editor, shown over the canvas on the same background. Back, or the
 * keyboard going away, puts the edited text on the canvas and closes the editor.
 */
public class TextLibFragment extends Fragment implements MessageMakerActivity.OnBackPressedListener {
    public ImageView imgEditBackground;
    public RelativeLayout mainLayout;
    EditText edtText;
    MessageMakerActivity activity;
    /**
     * Stops the listener from closing the editor on layouts before the keyboard appears; doBack
     * resets it for the next opening.
     */
    boolean keyboardSeen = false;

    /**
     * Added by the activity each time the editor opens. It closes the editor only once the
     * keyboard, seen open, has gone again.
     */
    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mainLayout.getWindowVisibleDisplayFrame(visible);
            int rootHeight = mainLayout.getRootView().getHeight();
            // A keyboard covers more than a quarter of the window.
            if (rootHeight - visible.bottom > rootHeight / 4) {
                // Example: with a 2000px root, a visible bottom of 1200 hides 800px, which is over
                // 500, so the keyboard counts as open; a bottom of 1950 hides only 50px.
                keyboardSeen = true;
            } else if (keyboardSeen) {
                doBack();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_lib, container, false);
        mainLayout = view.findViewById(R.id.mainLayout);
        imgEditBackground = view.findViewById(R.id.imgEditBackground);
        edtText = view.findViewById(R.id.edtText);
        // The cast requires the host to be MessageMakerActivity.
        activity = (MessageMakerActivity) getActivity();
        activity.setOnBackPressedListener(this);
        // Uses the canvas's current background index, so the editor matches the canvas it covers.
        imgEditBackground.setImageResource(MessageMakerActivity.backGround[MessageMakerActivity.backGroundCount]);
        edtText.setText(activity.mAutoFitEditText.getText());
        return view;
    }

    @Override
    public void doBack() {
        keyboardSeen = false;
        // Removed first, so layouts that follow, such as the keyboard closing after the hide call
        // below, cannot call doBack again.
        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        activity.mAutoFitEditText.setText(edtText.getText());
        activity.collage_text_view_fragment_container.setVisibility(View.GONE);
        activity.leyInfoMain.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
    }
}
