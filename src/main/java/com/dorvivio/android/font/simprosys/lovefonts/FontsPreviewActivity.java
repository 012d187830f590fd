/*
 * Previews one asset font, named by the "fontName" extra, on a sample greeting that the user can
 * replace by typing. One button toggles between black-on-white and white-on-black. Another opens a
 * dialog whose seek bar resizes the preview live, and the chosen progress is kept in a field, so
 * the dialog reopens at the last size. The same size formula runs at creation and on every seek
 * bar change.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dorvivio.android.font.simprosys.lovefonts.customcanvas.Greetings;

public class FontsPreviewActivity extends AppCompatActivity {

    Button btnInvert;
    Button btnFontSize;
    EditText edtTypeText;
    TextView txtTextPreview;
    LinearLayout layMain;
    /**
     * Seek bar progress, not a text size; 30 maps to a base of 32 before density scaling.
     */
    int fontSizeProgress = 30;
    String sampleText = "";
    /**
     * True while the background is white and the text black; each invert click flips it.
     */
    boolean invertFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the handler as the default for uncaught exceptions on every thread of the
        // process, not only this screen.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(this, "HomeActivity"));
        setContentView(R.layout.fonts_preview_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnInvert = findViewById(R.id.btnInvert);
        btnFontSize = findViewById(R.id.btnFontSize);

        edtTypeText = findViewById(R.id.edtTypeText);
        txtTextPreview = findViewById(R.id.txtTextPreview);

        layMain = findViewById(R.id.layMain);
        LoveFontApplication.mFirebaseAnalytics.setCurrentScreen(this, "FontsPreviewActivity", null);
        sampleText = Greetings.getGreetings(this);
        txtTextPreview.setText(sampleText);


        float factor = this.getResources().getDisplayMetrics().density;
        int unScaleFactor = (int) (fontSizeProgress / 2.5);
        // Example: progress 30 gives (int)(30 / 2.5) = 12, and adding 20 gives 32; on a screen
        // with density 2.0 that becomes 64, which setTextSize takes as a size in scaled pixels.
        float fontsize = unScaleFactor + 20;
        fontsize *= factor;
        txtTextPreview.setTextSize(fontsize);

        // Assumes the launching intent carries extras. An empty name keeps the default typeface;
        // any other name is loaded from the assets "fonts" folder and drawn bold.
        String fontName = getIntent().getExtras().getString("fontName");
        if (!"".equals(fontName)) {
            Typeface typeface = Typeface.createFromAsset(getAssets(),
                    "fonts/" + fontName);
            txtTextPreview.setTypeface(typeface, Typeface.BOLD);
        }



        btnInvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (invertFlag) {
                    invertFlag = false;
                    layMain.setBackgroundColor(getResources().getColor(R.color.Black));
                    txtTextPreview.setTextColor(getResources().getColor(R.color.White));
                } else {
                    invertFlag = true;
                    layMain.setBackgroundColor(getResources().getColor(R.color.White));
                    txtTextPreview.setTextColor(getResources().getColor(R.color.Black));
                }
            }
        });

        btnFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withSeekBar(btnFontSize);
            }
        });

        edtTypeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Input that is empty or only whitespace falls back to the sample greeting; any
                // other input is shown as typed, spaces included.
                if (edtTypeText.getText().toString().trim().equals("")) {
                    txtTextPreview.setText(sampleText);
                } else {
                    txtTextPreview.setText(edtTypeText.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_item, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_send: {
                Intent in = new Intent(FontsPreviewActivity.this,MessageMakerActivity.class);
                startActivity(in);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a new font size dialog on each call, with the seek bar starting at the stored
     * progress.
     */
    public void withSeekBar(View view) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Font Size");

        SeekBar seekBar = new SeekBar(this);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        seekBar.setLayoutParams(lp);
        seekBar.setProgress(fontSizeProgress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // With the default seek bar maximum of 100, progress spans base sizes from 20 at 0
                // to 60 at 100, each multiplied by density.
                fontSizeProgress = seekBar.getProgress();
                float factor = FontsPreviewActivity.this.getResources().getDisplayMetrics().density;
                int unScaleFactor = (int) (fontSizeProgress / 2.5);
                float fontsize = unScaleFactor + 20;
                fontsize *= factor;
                txtTextPreview.setTextSize(fontsize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        alert.setView(seekBar);
        // The OK button does nothing more because every change was already applied while dragging,
        // so closing the dialog in any way keeps the last size.
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alert.show();
    }
}
