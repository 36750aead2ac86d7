/*
 * Drives the app from its launcher under Robolectric, clicking the same radio buttons and buttons
 * a user would, then building whichever activity the last click asked for from its recorded
 * Intent. open sets language, gender and letters and clicks a button, launch turns the next
 * started Intent into a running activity, and details chains both to reach a detail screen from a
 * list row. Each test gets a fresh MainActivity from startApp, which also copies names.db, so
 * every expected count and name rests on the shipped data. Favourite flags are read back from the
 * database file itself through favourite.
 */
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
    /**
     * Expected number of names for each Gender code, indexed by code; for example code 3 must list
     * 4 names.
     */
    private static final int[] COUNT_OF_CODE = {0, 5, 5, 4, 4, 3, 2, 2, 2, 2, 2, 2, 2};
    private MainActivity main;

    @Before
    public void startApp() {
        // setup runs the activity through onCreate, so the database copy is done before any test
        // body runs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private <T extends Activity> T open(Class<T> screen, int language, int gender, String letters, int button) {
        // Clicking the radios, rather than setting fields, makes the extras come from isChecked as
        // in real use; 0 picks Urdu or boys, anything else English or girls.
        main.findViewById(language == 0 ? R.id.urdu : R.id.english).performClick();
        main.findViewById(gender == 0 ? R.id.boys : R.id.girls).performClick();
        main.letters.setText(letters);
        main.findViewById(button).performClick();
        return launch(screen, main);
    }

    /** Starts the screen that the given activity asked for last. */
    private static <T extends Activity> T launch(Class<T> screen, Activity from) {
        // getNextStartedActivity removes the Intent it returns, so each launch consumes one
        // recorded start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the recorded Intent hands the new screen exactly the extras the app sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Details details(int language, String letters, int row) {
        // Always boys and the starts-with list; the tests pass a whole name as letters so that row
        // 0 is that name.
        NamesList list = open(NamesList.class, language, 0, letters, R.id.startsBtn);
        shadowOf(list.listView).performItemClick(row);
        return launch(Details.class, list);
    }

    private static List<String> names(ListView listView) {
        List<String> names = new ArrayList<>();
        // Reads the adapter rather than child views, so rows not laid out on screen are counted
        // too.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            names.add(((Name) listView.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private int favourite(int id) {
        String path = main.getDatabasePath("names.db").getPath();
        // A separate read-only handle shows what the app wrote to the file, not what any in-memory
        // Name holds.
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
        // Order matters: the filter's result reaches the main thread only after its own looper
        // runs, so the main looper is idled last.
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
        // Likes ID 2, then starts the launcher again; the copy must be skipped, otherwise the flag
        // would no longer read 1.
        details(1, "Ali", 0).likeBtn.performClick();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, favourite(2));
    }

    @Test
    public void namesStartingWithLettersListThatGendersNamesAndOpenDetails() {
        NamesList urduGirls = open(NamesList.class, 0, 1, "ع", R.id.startsBtn);
        assertEquals("ع سے شروع ہونیوالے نام", urduGirls.textView.getText().toString());
        assertEquals(Arrays.asList("عائشہ", "عالیہ"), names(urduGirls.listView));

        NamesList englishBoys = open(NamesList.class, 1, 0, "A", R.id.startsBtn);
        assertEquals("Names Starts With A", englishBoys.textView.getText().toString());
        assertEquals(Arrays.asList("Ahmad", "Ali", "Abdullah"), names(englishBoys.listView));
        // Row 1 of Ahmad, Ali, Abdullah is the entry with database ID 2, and the Language extra is
        // passed on from the list.
        shadowOf(englishBoys.listView).performItemClick(1);
        Intent intent = shadowOf(englishBoys).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("ID", -1));
        assertEquals(1, intent.getIntExtra("Language", -1));

        // Letters that match nothing give an empty adapter, not an error.
        assertEquals(0, open(NamesList.class, 1, 0, "Zz", R.id.startsBtn).listView.getAdapter().getCount());
    }

    @Test
    public void everyListTypeShowsItsGenderCodeAndTitle() {
        int[] buttons = {R.id.startsBtn, R.id.companionsBtn, R.id.popularBtn};
        // Indexed [type][language][gender]; for example companions (type 1), Urdu, girls expects
        // code 8, so COUNT_OF_CODE[8] = 2 rows.
        int[][][] codes = {{{3, 4}, {1, 2}}, {{7, 8}, {5, 6}}, {{11, 12}, {9, 10}}};
        // The starts-with title puts the letters before the Urdu text and after the English text,
        // so with empty letters only the fixed part is left.
        String[][][] titles = {
                {{" سے شروع ہونیوالے نام", " سے شروع ہونیوالے نام"}, {"Names Starts With ", "Names Starts With "}},
                {{"اصحابہ(رضہ)", "اصحابیات(رضہ)"}, {"Ashaba (R.A)", "Ashabiat (R.A)"}},
                {{"مشہور نام", "مشہور نام"}, {"Popular Names", "Popular Names"}}};
        for (int type = 0; type < 3; type++) {
            for (int language = 0; language < 2; language++) {
                for (int gender = 0; gender < 2; gender++) {
                    // Each pass clicks the radios on the same launcher again, so choices from the
                    // previous pass don't carry over.
                    NamesList list = open(NamesList.class, language, gender, "", buttons[type]);
                    int code = codes[type][language][gender];
                    assertEquals(titles[type][language][gender], list.textView.getText().toString());
                    assertEquals(COUNT_OF_CODE[code], list.listView.getAdapter().getCount());
                    for (int i = 0; i < COUNT_OF_CODE[code]; i++) {
                        // Every row must carry its list's code, not just the right number of rows.
                        assertEquals(code, ((Name) list.listView.getAdapter().getItem(i)).getGender());
                    }
                }
            }
        }
    }

    @Test
    public void searchFiltersIgnoringCaseHidesOnEmptyQueryAndOpensTheTappedRow() {
        SearchYourName search = open(SearchYourName.class, 1, 0, "", R.id.searchBtn);
        SearchView searchView = search.findViewById(R.id.searchView);
        // The result list stays hidden until a query is typed.
        assertEquals(View.GONE, search.listV.getVisibility());

        // Upper-case ALI still brings Khalid, so matching ignores case and finds the letters
        // anywhere in a name, not only at its start.
        searchView.setQuery("ALI", false);
        settle();
        assertEquals(View.VISIBLE, search.listV.getVisibility());
        assertEquals(Arrays.asList("Ali", "Khalid", "Ali ibn Abi Talib"), names(search.listV));
        shadowOf(search.listV).performItemClick(1);
        assertEquals("Khalid", launch(Details.class, search).title.getText().toString());

        searchView.setQuery("", false);
        settle();
        assertEquals(View.GONE, search.listV.getVisibility());
        // An empty query hides the list but leaves every English boys' name in the adapter: codes
        // 1, 5 and 9, so 5 + 3 + 2 = 10 rows.
        assertEquals(COUNT_OF_CODE[1] + COUNT_OF_CODE[5] + COUNT_OF_CODE[9], search.listV.getAdapter().getCount());
    }

    @Test
    public void detailsShowNameMeaningAndHeadingOfTheLanguage() {
        Details english = details(1, "Khalid", 0);
        assertEquals("Khalid", english.title.getText().toString());
        assertEquals("Eternal", english.mean.getText().toString());
        assertEquals("Meaning", english.heading.getText().toString());
        // The like button's tag holds the drawable id it shows, which is how the test reads the
        // favourite state.
        assertEquals(R.drawable.unfav, english.likeBtn.getTag());

        Details urdu = details(0, "علی", 0);
        assertEquals("علی", urdu.title.getText().toString());
        assertEquals("معنی", urdu.heading.getText().toString());
    }

    @Test
    public void copyPutsNameAndMeaningOnTheClipboard() {
        Details details = details(1, "Ali", 0);
        details.copyBtn.performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("*Name:* Ali\n*Meaning:* High, exalted\n\n_Islamic Names with Urdu&English Meanings._",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Name Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeTogglesTheFavouriteFlagIconAndTag() {
        Details details = details(1, "Ali", 0);
        Button like = details.likeBtn;
        // Each click flips ID 2 between 1 and 0 in the database and swaps the tag and the icon
        // together.
        like.performClick();
        assertEquals(1, favourite(2));
        assertEquals(R.drawable.fav, like.getTag());
        // Index 0 is the left compound drawable, so this checks the icon actually drawn, not only
        // the tag.
        assertEquals(R.drawable.fav, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Added To Favourite.", ShadowToast.getTextOfLatestToast());

        like.performClick();
        assertEquals(0, favourite(2));
        assertEquals(R.drawable.unfav, like.getTag());
        assertEquals(R.drawable.unfav, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("Removed From Favourite.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesAScreenshotAndOffersItThroughTheFileProvider() throws Exception {
        Details details = details(1, "Ali", 0);
        details.shareBtn.performClick();
        // The screenshot is written under the cache dir before the chooser starts, and its first
        // four bytes must be the PNG signature.
        byte[] png = Files.readAllBytes(new File(details.getCacheDir(), "images/image.png").toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared Uri is the FileProvider form of that same cache path, and the send grants
        // read permission so the receiver can open it.
        Uri uri = Uri.parse("content://com.ixvarel.islamicnames.fileprovider/images/image.png");
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        Details unlaidOut = details(1, "Ali", 0);
        // A 0 by 0 decor view leaves nothing to capture, and sharing must then end in this toast.
        unlaidOut.getWindow().getDecorView().layout(0, 0, 0, 0);
        unlaidOut.shareBtn.performClick();
        assertEquals("Image not save to Share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesWithNoneShowTheMessage() {
        // A fresh install has no favourites, so the empty message shows and both list views are
        // hidden.
        Favourites favourites = open(Favourites.class, 1, 0, "", R.id.favouritesBtn);
        assertEquals(View.VISIBLE, favourites.noFav.getVisibility());
        assertEquals(View.GONE, favourites.listView.getVisibility());
        assertEquals(View.GONE, favourites.textView.getVisibility());
        assertEquals("You didn't add Names in Favourites!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListTheLanguagesOwnAndReturnFromDetails() {
        // One like in each language; each Favourites screen must list only its own language's
        // name, and gender plays no part, since girls is picked for English.
        details(1, "Ali", 0).likeBtn.performClick();
        details(0, "علی", 0).likeBtn.performClick();
        Favourites urdu = open(Favourites.class, 0, 0, "", R.id.favouritesBtn);
        assertEquals(Arrays.asList("علی"), names(urdu.listView));
        Favourites english = open(Favourites.class, 1, 1, "", R.id.favouritesBtn);
        assertEquals(View.GONE, english.noFav.getVisibility());
        assertEquals(Arrays.asList("Ali"), names(english.listView));

        // Tapping a favourite finishes Favourites and sends flag 1, and with it Details' back
        // button reopens Favourites in the same language, as checked below.
        shadowOf(english.listView).performItemClick(0);
        assertTrue(english.isFinishing());
        Intent intent = shadowOf(english).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("flag", 0));
        Details details = Robolectric.buildActivity(Details.class, intent).setup().get();
        assertEquals("Ali", details.title.getText().toString());

        details.back.performClick();
        assertTrue(details.isFinishing());
        assertEquals(1, launch(Favourites.class, details).language);
    }

    @Test
    public void backImagesGoBack() {
        Activity[] screens = {open(NamesList.class, 1, 0, "", R.id.popularBtn),
                open(SearchYourName.class, 1, 0, "", R.id.searchBtn), details(1, "Ali", 0)};
        for (Activity screen : screens) {
            // These three screens finish at once on back, unlike Favourites below.
            screen.findViewById(R.id.backImage).performClick();
            assertTrue(screen.getClass().getName(), screen.isFinishing());
        }
    }

    @Test
    public void backFromFavouritesShowsTheLoadedInterstitialThenFinishesAndLoadsAnother() {
        Favourites favourites = open(Favourites.class, 1, 0, "", R.id.favouritesBtn);
        // Back shows the interstitial loaded at start; its dismissal is posted to the main looper,
        // so the screen finishes only after one task, and the task left queued is the next ad
        // load.
        favourites.findViewById(R.id.backImage).performClick();
        assertFalse(favourites.isFinishing());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(favourites.isFinishing());
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void bannerScreensLoadTheirAds() {
        Activity[] screens = {open(NamesList.class, 1, 0, "", R.id.popularBtn), details(1, "Ali", 0),
                open(Favourites.class, 1, 0, "", R.id.favouritesBtn)};
        for (Activity screen : screens) {
            // A banner shows Ad only after loadAd, so the text proves each screen asked for its
            // ad.
            assertEquals("Ad", ((AdView) screen.findViewById(R.id.adView)).getText().toString());
        }
    }
}
