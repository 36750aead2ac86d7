/*
 * Makes sure the database file is in place, then turns each launcher button into a screen start.
 * The copy runs in onCreate before any listener is set, so no screen can open before the file
 * exists. Each click reads the radio buttons and the letters field at that moment and sends them,
 * with a per-button Type, as Intent extras.
 */
package com.ixvarel.islamicnames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher. On the first start it copies the prebuilt names.db from the assets to the database
 * path; later starts keep that copy, so favourites last. Each button opens a screen with the picked
 * Language (0 Urdu, 1 English) and Gender (0 boys, 1 girls).
 */
public class MainActivity extends AppCompatActivity {
    RadioButton english, girls;
    EditText letters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        copyDatabase();
        english = findViewById(R.id.english);
        girls = findViewById(R.id.girls);
        letters = findViewById(R.id.letters);
        // The three list buttons open the same screen and differ only in Type 0, 1 or 2; search
        // and favourites send 0.
        openOnClick(R.id.startsBtn, NamesList.class, 0);
        openOnClick(R.id.companionsBtn, NamesList.class, 1);
        openOnClick(R.id.popularBtn, NamesList.class, 2);
        openOnClick(R.id.searchBtn, SearchYourName.class, 0);
        openOnClick(R.id.favouritesBtn, Favourites.class, 0);
    }

    private void openOnClick(int buttonId, final Class<?> screen, final int type) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, screen);
                // Only a checked English or girls button gives 1; in every other state 0 is sent.
                intent.putExtra("Language", english.isChecked() ? 1 : 0);
                intent.putExtra("Gender", girls.isChecked() ? 1 : 0);
                intent.putExtra("Type", type);
                intent.putExtra("Data", letters.getText().toString());
                startActivity(intent);
            }
        });
    }

    private void copyDatabase() {
        File database = getDatabasePath(DatabaseHelper.DBNAME);
        // Returning on an existing file keeps any Favourite flags written since the first copy.
        if (database.exists()) {
            return;
        }
        // A fresh install may lack the databases directory, and FileOutputStream needs it to
        // create the file.
        database.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(DatabaseHelper.DBNAME);
             OutputStream out = new FileOutputStream(database)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A failed copy is only logged; onCreate goes on either way.
            e.printStackTrace();
        }
    }
}
