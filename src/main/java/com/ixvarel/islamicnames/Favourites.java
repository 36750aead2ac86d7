/*
 * Lists the names marked as favourite, choosing six Gender codes by whether Language is 0 and
 * copying each cursor row into a Name list that MyAdapter shows. If no row matches, the list,
 * title and images are hidden and the noFav text appears instead. Tapping a row opens Details with
 * flag 1 and finishes this screen; Details starts a fresh copy on Back, so the list is rebuilt
 * with current data. Back shows an interstitial ad if one has loaded and finishes after it is
 * dismissed, otherwise it finishes at once.
 */
package com.ixvarel.islamicnames;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class Favourites extends AppCompatActivity {
	private View back;

	ListView listView;
	DatabaseHelper databaseHelper;
	Cursor result;
	int language,gender;
	TextView textView,noFav;
	ImageView img1,img2;
	MyAdapter adapter;
	private AdView mAdView;

	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);



		back=findViewById(R.id.backImage);
		listView=findViewById(R.id.listView);
		// Final so the item-click listener can read it; it is filled once in onCreate and never
		// refreshed while this screen lives.
		final ArrayList<Name> arrayList=new ArrayList<Name>();
		Typeface face=Typeface.createFromAsset(this.getAssets(),"fonts/cfiveregular.otf");
		textView=findViewById(R.id.listTitle);
		img1=findViewById(R.id.img1);
		img2=findViewById(R.id.img2);

		noFav=findViewById(R.id.textView);
		textView.setTypeface(face);
		textView.setText("Favourites");
		databaseHelper=new DatabaseHelper(this);

		// Both values come from the launching Intent, which must carry extras; getInt gives 0 for
		// a missing key.
		Bundle extras= getIntent().getExtras();
		language=extras.getInt("Language");
		gender=extras.getInt("Gender");

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		databaseHelper.openDatabase();



		// Language 0 picks the first code set, any other value the second.
		if(language==0)
		{
			textView.setText("\u067e\u0633\u0646\u062f\u06cc\u062f\u06c1 \u0646\u0627\u0645");
			result=databaseHelper.getFavourites(4,8,12,3,11,7);

		}
		else{
			textView.setText("Favourites");
			result=databaseHelper.getFavourites(2,6,10,1,5,9);
			}


		// moveToFirst is false for an empty result, which selects the empty-state branch.
		if(result.moveToFirst())
		{
			noFav.setVisibility(View.GONE);
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			do{
				// Uses the same column positions Details uses when it reads a single row.
				arrayList.add(new Name(result.getInt(0),result.getInt(3),result.getInt(4),result.getInt(5)
				,result.getString(1),result.getString(2)));
			}while(result.moveToNext());
		}

		else{
			noFav.setVisibility(View.VISIBLE);
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		Toast.makeText(this,"You didn't add Names in Favourites!",Toast.LENGTH_SHORT).show();
		}


		// The Name objects are copies, so the adapter keeps working after the cursor and database
		// are closed.
		result.close();
		databaseHelper.closeDatabase();


		adapter=new MyAdapter(Favourites.this,arrayList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Name temp=arrayList.get(position);
				Intent intent=new Intent(Favourites.this,Details.class);
				intent.putExtra("ID",temp.getId());
				intent.putExtra("Language",language);
				// flag 1 tells Details to reopen this screen on Back, passing language and gender
				// back.
				intent.putExtra("flag",1);
				startActivity(intent);
				// Finishing here lets Details' Back start a new Favourites that shows any
				// favourite changes.
				finish();
			}

		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onBackPressed();

			}

		});

		prepareAdd();
	}

	/**
	 * Loading is asynchronous; mInterstitialAd stays null until onAdLoaded and is reset to null if
	 * loading fails.
	 */
	private void prepareAdd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;

					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});
	}

	@Override
	public void onBackPressed(){
		// With no ad loaded yet, Back behaves normally and closes the screen.
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
			// On dismissal the screen finishes, the used ad is dropped and a new one is requested.
			mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
				@Override
				public void onAdDismissedFullScreenContent() {
					// Called when fullscreen content is dismissed.
					super.onAdDismissedFullScreenContent();
					finish();
					mInterstitialAd = null;
					prepareAdd();
				}

			});
		} else {
			super.onBackPressed();
			finish();
		}


	}

}
