/*
 * Checks the settings dialog opened from the menu and the search screen. The settings tests read
 * the dialog's views and the default shared preferences it writes. The folder test plays both
 * sides of the chooser round trip, handing the chooser's result back to the menu by hand. The
 * search tests type into edtSearch and search by the button or by the keyboard's search action.
 */
package com.dorbeRix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 (settings dialog) and 5 (search). */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndSearchTest {

    private static SettingsDialog openSettings(MenuActivity menu) {
        Screens.tap(menu, R.id.btnSettings);
        return (SettingsDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Gives View.VISIBLE, INVISIBLE or GONE; marks that are not chosen are INVISIBLE rather than
     * GONE.
     */
    private static int mark(SettingsDialog settings, int id) {
        return settings.findViewById(id).getVisibility();
    }

    @Test
    public void qualityIsMarkedStoredAndShownAgain() {
        MenuActivity menu = Screens.start(MenuActivity.class, null);
        SettingsDialog settings = openSettings(menu);
        // With nothing stored yet, the 256 mark is the one shown.
        assertEquals(View.VISIBLE, mark(settings, R.id.imgMarcado256));

        Screens.tap(settings, R.id.btnAudioQuality);
        assertEquals(View.VISIBLE, mark(settings, R.id.frQuality));
        Screens.tap(settings, R.id.btnMarcado96);
        assertEquals(View.GONE, mark(settings, R.id.frQuality));
        assertEquals(View.VISIBLE, mark(settings, R.id.imgMarcado96));
        assertEquals(View.INVISIBLE, mark(settings, R.id.imgMarcado256));
        // Choosing 96 stores posMarcado 3 at once, before OK is pressed.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(menu).getInt("posMarcado", 0));
        Screens.tap(settings, R.id.btnOkSettings);
        assertFalse(settings.isShowing());

        // A new dialog reads posMarcado back and shows only the 96 mark.
        SettingsDialog again = openSettings(menu);
        assertEquals(View.VISIBLE, mark(again, R.id.imgMarcado96));
        assertEquals(View.INVISIBLE, mark(again, R.id.imgMarcado64));
        assertEquals(View.INVISIBLE, mark(again, R.id.imgMarcado128));
        assertEquals(View.INVISIBLE, mark(again, R.id.imgMarcado256));
    }

    @Test
    public void theFolderChosenBecomesThePathToSave() {
        MenuActivity menu = Screens.start(MenuActivity.class, null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        // Stored first, so the cancel case can show the value is kept.
        prefs.edit().putString("pathToSave", "/before").commit();
        Screens.tap(openSettings(menu), R.id.btnDownloadLocation);
        // peek leaves the request queued for Screens.next, and the request is kept so the result
        // can be matched back to it.
        Intent request = shadowOf(menu).peekNextStartedActivityForResult().intent;
        Activity chooser = Screens.next(menu);

        // Cancel leaves the folder as it was.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // The chooser's content root holds the path text, New folder, Select and Cancel in that
        // order, so child 3 is Cancel.
        buttons.getChildAt(3).performClick();
        // Robolectric does not pass the result back by itself; receiveResult hands the menu's
        // onActivityResult the chooser's result code and data for this request.
        shadowOf(menu).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("/before", prefs.getString("pathToSave", null));

        // A second chooser is built from the same request; New folder (child 1) creates and enters
        // the folder it names, then Select (child 2) returns that folder.
        Activity chooserAgain = Screens.start(DirectoryChooserActivity.class, request);
        buttons = (ViewGroup) ((ViewGroup) chooserAgain.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        buttons.getChildAt(2).performClick();
        shadowOf(menu).receiveResult(request, shadowOf(chooserAgain).getResultCode(), shadowOf(chooserAgain).getResultIntent());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MP3Downloader",
                prefs.getString("pathToSave", null));
    }

    @Test
    public void typedWordsOpenTheResults() {
        BusquedaActivity search = Screens.start(BusquedaActivity.class, null);
        search.edtSearch.setText("adele hello");
        Screens.tap(search, R.id.btnBusquedaSearch);
        Intent results = shadowOf(search).getNextStartedActivity();
        // The typed words travel as the busq extra to ResultBusqActivity, and the search screen
        // finishes.
        assertEquals(ResultBusqActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("adele hello", results.getStringExtra("busq"));
        assertTrue(search.isFinishing());

        BusquedaActivity byKeyboard = Screens.start(BusquedaActivity.class, null);
        byKeyboard.edtSearch.setText("queen");
        // IME_ACTION_SEARCH stands for the keyboard's search key and gives the same result as the
        // button.
        byKeyboard.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("queen", shadowOf(byKeyboard).getNextStartedActivity().getStringExtra("busq"));
    }

    @Test
    public void anEmptySearchStaysWithAnError() {
        BusquedaActivity search = Screens.start(BusquedaActivity.class, null);
        Screens.tap(search, R.id.btnBusquedaSearch);
        assertEquals("Cannot be empty", search.edtSearch.getError().toString());
        // The error is cleared first, so the next check proves the keyboard path sets it again by
        // itself.
        search.edtSearch.setError(null);
        search.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Cannot be empty", search.edtSearch.getError().toString());
        // Neither path starts a screen or finishes the search screen.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());

        // Back from search starts the menu.
        search.onBackPressed();
        assertTrue(Screens.next(search) instanceof MenuActivity);
    }
}
