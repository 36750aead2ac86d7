/*
 * Shows names chosen by the launching Intent's extras and opens a detail screen for the tapped
 * one. onCreate reads Language, Gender and Type, plus Data when Type is 0, and uses them to pick a
 * title and one DatabaseHelper query. It copies every cursor row into a Name, then closes the
 * cursor and database before handing the list to MyAdapter. A banner ad is requested as well.
 * Tapping a row sends that name's id and the language to Details.
 */
package com.ixvarel.islamicnames;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class NamesList extends AppCompatActivity {
    DatabaseHelper databaseHelper;
    Cursor result;
    ListView listView;
    MyAdapter adapter;
    TextView textView;
    int language, gender, type;
    private View back;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        back = findViewById(R.id.backImage);
        listView = findViewById(R.id.listView);
        final ArrayList<Name> arrayList = new ArrayList<Name>();
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/cfiveregular.otf");
        textView = findViewById(R.id.listTitle);
        textView.setTypeface(typeface);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        databaseHelper = new DatabaseHelper(this);
        // The launching Intent must carry extras; any int missing from them reads as 0.
        Bundle extras = getIntent().getExtras();
        language = extras.getInt("Language");
        gender = extras.getInt("Gender");
        type = extras.getInt("Type");
        // The database stays open only while the query runs and the rows are copied, until
        // closeDatabase below.
        databaseHelper.openDatabase();
        // Type must be 0, 1 or 2, since no other value assigns result. Type 0 passes Data to
        // getNames(String, int); types 1 and 2 call getNames(int) with a code alone.
        if (type == 0) {
            // This English title stays only when language is not 0. For language 0 it is replaced
            // just below by the other title built from the same Data string.
            textView.setText("Names Starts With " + extras.getString("Data"));
            // For type 0 the code is 3 or 4 for language 0 and 1 or 2 otherwise, the first of each
            // pair for gender 0. For example, gender 1 with language 0 gives getNames(Data, 4).
            if (gender == 0) {
                if (language == 0) {
                    textView.setText(extras.getString("Data") + " سے شروع ہونیوالے نام");
                    result = databaseHelper.getNames(extras.getString("Data"), 3);
                } else {
                    result = databaseHelper.getNames(extras.getString("Data"), 1);
                }
            } else {
                if (language == 0) {
                    textView.setText(extras.getString("Data") + " سے شروع ہونیوالے نام");
                    result = databaseHelper.getNames(extras.getString("Data"), 4);
                } else {
                    result = databaseHelper.getNames(extras.getString("Data"), 2);
                }
            }
        } else if (type == 1) {
            // Codes for type 1: gender 0 gives 7 for language 0 and 5 otherwise; any other gender
            // gives 8 or 6.
            if (gender == 0) {
                if (language == 0) {
                    textView.setText("اصحابہ(رضہ)");
                    result = databaseHelper.getNames(7);
                } else {
                    textView.setText("Ashaba (R.A)");
                    result = databaseHelper.getNames(5);
                }
            } else {
                if (language == 0) {
                    textView.setText("اصحابیات(رضہ)");
                    result = databaseHelper.getNames(8);
                } else {
                    textView.setText("Ashabiat (R.A)");
                    result = databaseHelper.getNames(6);
                }
            }
        } else if (type == 2) {
            // Codes for type 2 follow the same pattern with 11 or 9 for gender 0 and 12 or 10
            // otherwise.
            if (gender == 0) {
                if (language == 0) {
                    textView.setText("مشہور نام");
                    result = databaseHelper.getNames(11);
                } else {
                    textView.setText("Popular Names");
                    result = databaseHelper.getNames(9);
                }
            } else {
                if (language == 0) {
                    textView.setText("مشہور نام");
                    result = databaseHelper.getNames(12);
                } else {
                    textView.setText("Popular Names");
                    result = databaseHelper.getNames(10);
                }
            }
        }
        // A query with no rows leaves the list empty.
        if (result.moveToFirst()) {
            do {
                // Columns are passed in the Name constructor's order (id, origin, fav, gender,
                // name, meaning, as in MyAdapter's filter). So column 0 is the id, columns 3 to 5
                // the next three and columns 1 and 2 the name and meaning.
                Name name = new Name(result.getInt(0), result.getInt(3), result.getInt(4), result.getInt(5), result.getString(1), result.getString(2));
                arrayList.add(name);
            } while (result.moveToNext());
        }
        // The rows are already copied into arrayList, so the cursor and database can close before
        // the adapter is built.
        result.close();
        databaseHelper.closeDatabase();
        adapter = new MyAdapter(this, arrayList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing arrayList by position works because this screen never filters the
                // adapter, so the adapter's copy keeps the same order.
                final Name gv = arrayList.get(position);
                Intent i = new Intent(NamesList.this, Details.class);
                i.putExtra("ID", gv.getId());
                i.putExtra("Language", language);
                startActivity(i);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
