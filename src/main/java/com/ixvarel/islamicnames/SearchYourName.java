/*
 * Lets the user type part of a name, see the matching names and open one in Details. onCreate
 * loads every name for the Language and Gender extras through getAllNames with three codes, copies
 * the rows into Name objects and gives them to MyAdapter while the list stays hidden. Each change
 * to the query text shows the list and filters the adapter by that text. Clearing the text hides
 * the list again and resets the filter to the full set.
 */
package com.ixvarel.islamicnames;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SearchYourName extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ArrayList<Name> arrayList = new ArrayList<Name>();
    ImageView back;
    int gender, language;
    MyAdapter adapter;
    int size = 0;
    ListView listV;
    private DatabaseHelper mDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        mDBHelper = new DatabaseHelper(this);
        listV = findViewById(R.id.listView);
        listV.setVisibility(View.GONE);
        final SearchView searchView = findViewById(R.id.searchView);
        back = findViewById(R.id.backImage);
        // As in NamesList, the Intent must carry extras; missing ints read as 0.
        Bundle extras = getIntent().getExtras();
        language = extras.getInt("Language");
        gender = extras.getInt("Gender");
        Cursor result;
        mDBHelper.openDatabase();
        //for adding in array
        if (language == 0) {
            if (gender == 0) {
                result = mDBHelper.getAllNames(3, 11, 7);
            } else {
                result = mDBHelper.getAllNames(4, 8, 12);
            }
        } else {
            if (gender == 0) {
                result = mDBHelper.getAllNames(1, 5, 9);
            } else {
                result = mDBHelper.getAllNames(2, 6, 10);
            }
        }
        // As in NamesList, a query with no rows leaves the list empty.
        if (result.moveToFirst()) {
            do {
                // Same column-to-constructor mapping as in NamesList.
                Name name = new Name(result.getInt(0), result.getInt(3), result.getInt(4), result.getInt(5), result.getString(1), result.getString(2));
                arrayList.add(name);
            } while (result.moveToNext());
        }
        result.close();
        mDBHelper.closeDatabase();
        size = arrayList.size();
        adapter = new MyAdapter(this, arrayList);
        listV.setAdapter(adapter);
        listV.setOnItemClickListener(this);
        listV.setTextFilterEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; results already
                // follow each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                listV.setVisibility(View.VISIBLE);
                // An empty query hides the list. The filter("") call then restores the adapter's
                // full source list, so the next typed text starts from all names.
                if (TextUtils.isEmpty(s)) {
                    listV.setVisibility(View.GONE);
                    adapter.getFilter().filter("");
                    listV.clearTextFilter();
                } else {
                    try {
                        // Filter.filter only queues the work. Matching runs off the UI thread, and
                        // the list updates later through publishResults.
                        adapter.getFilter().filter(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true marks every text change as handled here.
                return true;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads the adapter's current filtered list, so the position maps to the
        // match shown on screen, not to arrayList.
        Name obj = (Name) parent.getItemAtPosition(position);
        Intent intent = new Intent(getApplicationContext(), Details.class);
        intent.putExtra("ID", obj.getId());
        intent.putExtra("Language", language);
        startActivity(intent);
    }
}
