package com.ixvarel.islamicnames;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job of the app, run as a user runs it: from the launcher, on the shipped names.db. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static final int[] COUNT_OF_CODE = {0, 5, 5, 4, 4, 3, 2, 2, 2, 2, 2, 2, 2};
    private MainActivity main;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private <T extends Activity> T open(Class<T> screen, int language, int gender, String letters, int button) {
        main.findViewById(language == 0 ? R.id.urdu : R.id.english).performClick();
        main.findViewById(gender == 0 ? R.id.boys : R.id.girls).performClick();
        main.letters.setText(letters);
        main.findViewById(button).performClick();
        return launch(screen, main);
    }

    /** Starts the screen that the given activity asked for last. */
    private static <T extends Activity> T launch(Class<T> screen, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Details details(int language, String letters, int row) {
        NamesList list = open(NamesList.class, language, 0, letters, R.id.startsBtn);
        shadowOf(list.listView).performItemClick(row);
        return launch(Details.class, list);
    }

    private static List<String> names(ListView listView) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            names.add(((Name) listView.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private int favourite(int id) {
        String path = main.getDatabasePath("names.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select Favourite from Names where ID=?", new String[]{String.valueOf(id)})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    /** Lets the filter's thread and then the main thread run what they were handed. */
    private static void settle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startInstallsNamesDbOnceAndLaterStartsKeepIt() {
        assertTrue(main.getDatabasePath("names.db").exists());
        details(1, "Ali", 0).likeBtn.performClick();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, favourite(2));
    }
}
