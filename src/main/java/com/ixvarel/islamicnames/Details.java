/*
 * Shows one name and its meaning, found by the ID extra, and offers three actions: copy the text,
 * toggle the favourite flag in the database, or share a PNG screenshot of the screen. The Language
 * extra picks the heading (0 gives the non-English text). A flag extra of 1 marks a launch from
 * Favourites, and Back then rebuilds that list. The database is opened only around each read or
 * update and closed at once. The like button's tag records which drawable is showing and acts as
 * the toggle state.
 */
package com.ixvarel.islamicnames;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Details extends AppCompatActivity {

	private AdView mAdView;
	TextView title, mean,heading;
	Button shareBtn, copyBtn, likeBtn;
	ImageView back;
	DatabaseHelper databaseHelper;
	/**
	 * flag is 1 only when launched from Favourites; language and gender are set only in that case
	 * and are used by onBackPressed.
	 */
	int flag = 0, language,gender;
	Name name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_details);
		init();
		Typeface face = Typeface.createFromAsset(this.getAssets(),
				"fonts/cfiveregular.otf");
		mean.setTypeface(face);
		title.setTypeface(face);
		heading.setTypeface(face);

		databaseHelper = new DatabaseHelper(this);

//		Retriving Arguments
		Bundle result = getIntent().getExtras();

		// The launching Intent must carry extras; getInt returns 0 for an absent key, so a missing
		// flag takes the else branch.
		if (result.getInt("flag") == 1) {
			language = result.getInt("Language");
			gender=result.getInt("Gender");
			flag = 1;

		} else
			flag = 0;

		// getting single name details by id
		databaseHelper.openDatabase();
		// Any language value other than 0, including 1, shows the English heading.
		if(result.getInt("Language")==0)
		{

		heading.setText("\u0645\u0639\u0646\u06cc");
		}
		else
		{
			heading.setText("Meaning");
		}

		// Columns are read by position (0 id, 1 and 2 the strings, 3 to 5 ints); the id must match
		// a row, or moveToFirst fails and getInt throws.
		Cursor cr = databaseHelper.getDetails(result.getInt("ID"));
		cr.moveToFirst();
		final Name temp = new Name(cr.getInt(0), cr.getInt(3), cr.getInt(4),
				cr.getInt(5), cr.getString(1), cr.getString(2));
		// Values are copied into temp first, so closing the cursor and database here does not
		// affect the screen or the listeners.
		cr.close();
		databaseHelper.closeDatabase();
		title.setText(temp.getName());
		mean.setText(temp.getMeaning());

		// Lets a long meaning scroll inside the TextView instead of being cut off.
		mean.setMovementMethod(new ScrollingMovementMethod());

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		Drawable favDrawable = getResources().getDrawable(R.drawable.fav);
		Drawable unFavDrawable = getResources().getDrawable(R.drawable.unfav);

		// Checking like button part
		if (temp.getFav() == 0)
		{
			// The tag holds the drawable id as a boxed Integer, which the click handler compares
			// with equals to decide the next state.
			likeBtn.setTag(R.drawable.unfav);
			likeBtn.setCompoundDrawablesWithIntrinsicBounds(unFavDrawable, null, null, null);
		}

		else
			{
			likeBtn.setTag(R.drawable.fav);
			likeBtn.setCompoundDrawablesWithIntrinsicBounds(favDrawable, null, null, null);
		}

		copyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				String copyString = "*Name:* " + temp.getName() + "\n"
						+ "*Meaning:* " + temp.getMeaning() + "\n\n"
						+ "_Islamic Names with Urdu&English Meanings._";
				ClipboardManager clipMan = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData cd = ClipData
						.newPlainText("copyName", copyString);
				clipMan.setPrimaryClip(cd);
				Toast.makeText(getApplicationContext(),"Name Copied to Clipboard",Toast.LENGTH_SHORT).show();
			}
		});

		likeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Drawable favDrawable = getResources().getDrawable(R.drawable.fav);
				Drawable unFavDrawable = getResources().getDrawable(R.drawable.unfav);

				// Example: a name loaded with fav 0 has tag unfav; one tap stores 1 in Favourite,
				// switches the tag to fav and sets temp to 1, and a second tap reverses all three.
				if (likeBtn.getTag().equals(R.drawable.unfav))
				{
					likeBtn.setTag(R.drawable.fav);
					likeBtn.setCompoundDrawablesWithIntrinsicBounds(favDrawable, null, null, null);
					databaseHelper.openDatabase();
					databaseHelper.updateFav(temp.getId(), 1);
					databaseHelper.closeDatabase();
					temp.setFav(1);
					Toast.makeText(getApplicationContext(),"Added To Favourite.",Toast.LENGTH_SHORT).show();
				}

				else{
					likeBtn.setTag(R.drawable.unfav);
					likeBtn.setCompoundDrawablesWithIntrinsicBounds(unFavDrawable, null, null, null);
					databaseHelper.openDatabase();
					databaseHelper.updateFav(temp.getId(), 0);
					databaseHelper.closeDatabase();
					temp.setFav(0);
					Toast.makeText(getApplicationContext(),"Removed From Favourite.",Toast.LENGTH_SHORT).show();
				}
			}
		});


		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The drawing-cache bitmap can be null; the null check below then shows a toast
				// instead of sharing.
				Bitmap bitmap = takeScreenshot();
				FileOutputStream out = null;

				try {
					// The file is always cache/images/image.png, so each share overwrites the
					// previous image.
					File root = new File(getApplicationContext().getCacheDir() , "images");
					root.mkdirs();
					out = new FileOutputStream(root + "/image.png");
					if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					File imagePath = new File(getApplicationContext().getCacheDir() , "images");
					File newFile = new File(imagePath, "image.png");
					// The authority must match a FileProvider declared for this app whose paths
					// cover cache/images, or getUriForFile throws.
					Uri bmpUri = FileProvider.getUriForFile(getApplicationContext(), "com.ixvarel.islamicnames.fileprovider", newFile);
					if (bmpUri != null) {
						// Construct a ShareIntent with link to image
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						// The receiving app gets temporary read access to the content URI and
						// never needs the file path.
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						shareIntent.setDataAndType(bmpUri, getContentResolver().getType(bmpUri));
						shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
						// Launch sharing dialog for image
						startActivity(Intent.createChooser(shareIntent, "Choose an app"));
					}
				}else{
					Toast.makeText(getApplicationContext(), "Image not save to Share", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Enables the drawing cache on the window's root view and returns its bitmap, which covers the
	 * whole visible window.
	 */
	public Bitmap takeScreenshot() {
		View rootView = findViewById(android.R.id.content).getRootView();
		rootView.setDrawingCacheEnabled(true);
		return rootView.getDrawingCache();
	}


	/**
	 * Must run after setContentView and before the fields are used in onCreate.
	 */
	void init() {
		back = findViewById(R.id.backImage);
		title = findViewById(R.id.titleText);
		mean = findViewById(R.id.meaningText);
		shareBtn = findViewById(R.id.shareBtn);
		copyBtn = findViewById(R.id.copyBtn);
		likeBtn = findViewById(R.id.likeBtn);
		heading=findViewById(R.id.heading);
	}

	@Override
	public void onBackPressed() {

		// Favourites finished itself when it opened this screen, so a fresh one is started with
		// the same language and gender; super.onBackPressed still runs afterwards and closes this
		// activity.
		if (flag == 1) {

			Intent intent = new Intent(Details.this, Favourites.class);
			intent.putExtra("Language", language);
			intent.putExtra("Gender",gender);
			startActivity(intent);
			finish();
		}

		super.onBackPressed();
		Details.this.finish();

	}
}
