/*
 * Sets up the app's start screen. It puts custom asset fonts on the tagline and four buttons, and
 * wires click handlers that open the font list, a display-settings screen or a store page, or
 * close the activity. On newer platforms, Close goes through showReviewDialog until the
 * "isReviewed" default preference is true, and only the dialog's Rate button sets it. A banner ad
 * is created in onCreate, attached to the layout once it loads, and released in onDestroy.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	TextView txtTagline;
	Button btnFace, btnMore, btnTest, btnClose, btnScale, btnSize;

	float fValue = 1.0f;
	boolean isPageOpen = false;

	LinearLayout ads;
	private AdView admobView;
	private AdRequest adRequest;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		isPageOpen = true;
		setContentView(R.layout.activity_main);

		txtTagline = findViewById(R.id.txtTagline);

		btnFace = findViewById(R.id.btnFace);

		btnClose= findViewById(R.id.btnClose);
		btnTest = findViewById(R.id.btntest);
		btnMore = findViewById(R.id.btnMore);
		// One try covers all five typefaces, so if one asset fails to load, the setTypeface calls
		// after it are skipped and those views keep their default font.
		try {
			txtTagline.setTypeface(Typeface.createFromAsset(
					getAssets(),
					"fonts/precious.ttf"));
			btnFace.setTypeface(Typeface.createFromAsset(
					getAssets(),
					"fonts/agnezlovely.ttf"));

			btnClose.setTypeface(Typeface.createFromAsset(
					getAssets(),
					"fonts/agnezlovely.ttf"));

			btnTest.setTypeface(Typeface.createFromAsset(
					getAssets(),
					"fonts/agnezlovely.ttf"));
			btnMore.setTypeface(Typeface.createFromAsset(
					getAssets(),
					"fonts/agnezlovely.ttf"));


		} catch (Exception e) {
			e.printStackTrace();
		}

		btnFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,FontsListActivity.class);
				startActivity(intent);
			}
		});

		btnTest.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each explicit component is tried in turn. startActivity throws when no such
				// activity exists, which moves on to the next target, ending with the generic
				// display-settings action, whose failure is not caught.
				try {
					// Stock Android display settings
					Intent displaySettings = new Intent();
					displaySettings.setClassName("com.android.settings",
							"com.android.settings.Display");
					startActivity(displaySettings);
				} catch (Exception ex) {

					try {
						// Samsung font settings
						Intent samsungFontSettings = new Intent();
						samsungFontSettings
								.setClassName("com.sec.android.easysettings",
										"com.sec.android.easysettings.font.FontSetting");
						startActivity(samsungFontSettings);
					} catch (Exception ex2) {
						Intent genericDisplaySettings = new Intent(
								Settings.ACTION_DISPLAY_SETTINGS);
						startActivity(genericDisplaySettings);
					}
				}
			}
		});


		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sha = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
				// On API 17 and below the activity closes without asking. Above it, the dialog
				// shows each time Close is pressed until the stored flag becomes true.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					finish();
				} else if (!sha.getBoolean("isReviewed", false)) {
					showReviewDialog();
				} else {
					finish();
				}
			}
		});

		btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));

			}
		});
		// No ad view is made when the build brand is "generic", so admobView stays null, which
		// onDestroy checks for.
		if(!Build.BRAND.equalsIgnoreCase("generic"))
		{
			// Banner ad is added to the layout only once it has loaded
			ads = findViewById(R.id.adslayout);

			admobView = new AdView(this);

			admobView.setAdUnitId(Generalconstants.key);
			admobView.setAdSize(AdSize.BANNER);
			admobView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Clearing the container first means a later load of the same view does not
					// add it a second time, since adding a view that already has a parent throws.
					ads.removeAllViews();
					ads.addView(admobView);
				}

			});

			// The builder marks one device ID as a test device, so that device receives test ads.
			adRequest = new AdRequest.Builder()
					.addTestDevice(
							"CE4ADEE391071D21EC1BE57339DE837E").build();
			admobView.loadAd(adRequest);
		}

	}

	@Override
	protected void onDestroy() {
		// admobView is null when the ad branch in onCreate was skipped.
		if (admobView != null) {
			admobView.destroy();
		}
		super.onDestroy();
	}

	private void showReviewDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
		alert.setTitle("Rate Us");
		alert.setMessage("If you enjoy using this font app, Please take a moment to rate the app. Thank you for your support!!!");

		alert.setPositiveButton("Rate", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url = "https://play.google.com/store/apps/details?id="
						+ getString(R.string.app_package);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
							SharedPreferences.Editor ed = sh.edit();
							ed.putBoolean("isReviewed", true);
							// commit writes synchronously, so the flag is stored before finish
							// closes the activity, and from then on Close finishes directly.
							ed.commit();
							Generalconstants.isShown = true;
							finish();
						}
		});
		// Later leaves "isReviewed" unset, so the dialog appears again on the next Close.
		alert.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Generalconstants.isShown=true;
				finish();

			}
		});
		alert.show();

	}
}
