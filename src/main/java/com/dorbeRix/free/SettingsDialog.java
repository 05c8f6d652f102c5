/*
 * A settings dialog with a download-location button, which is forwarded to an optional listener,
 * and an audio-quality picker whose four choices are shown by a single visible check mark. The
 * chosen quality is kept in the default SharedPreferences under posMarcado as a number from 1 to
 * 4. The constructor reads that number and replays the matching selection method, which redraws
 * the marks and writes the value back. Picking a choice also hides the picker frame that
 * doAudioQuality opened.
 */
package com.dorbeRix.free;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class SettingsDialog extends Dialog {

    @Bind (R.id.frQuality)
    FrameLayout frQuality;

    @Bind (R.id.imgMarcado64)
    ImageView imgMarcado64;

    @Bind (R.id.imgMarcado96)
    ImageView imgMarcado96;

    @Bind (R.id.imgMarcado128)
    ImageView imgMarcado128;

    @Bind (R.id.imgMarcado256)
    ImageView imgMarcado256;

    /**
     * The default shared preferences of the dialog's context. They are set in the constructor
     * before any selection method runs, and every selection method writes to them.
     */
    SharedPreferences prefs;

    public interface DownloadLocationListener {
        void onDownloadLocationClick();
    }

    /**
     * Stays null until setListener is called, and until then the download-location button does
     * nothing.
     */
    private DownloadLocationListener listener;

    public void setListener (DownloadLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Stored position: 4 shows imgMarcado64, 3 shows imgMarcado96, 2 shows imgMarcado128 and 1
     * shows imgMarcado256.
     */
    int qualityPosition = 0;

    public SettingsDialog (Context context, int theme) {
        super (context, theme);

        setContentView (R.layout.dialog_settings);

        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind (this);

        prefs = PreferenceManager.getDefaultSharedPreferences (context);
        // Defaults to 1, so imgMarcado256 is checked on first open. Any value outside 1..4 leaves
        // the four marks as the layout has them.
        qualityPosition = prefs.getInt ("posMarcado",1);

        // Replaying the stored choice also commits the same value again and sets frQuality to
        // GONE.
        if (qualityPosition == 4) marcado64 ();
        else if (qualityPosition == 3) marcado96 ();
        else if (qualityPosition == 2) marcado128 ();
        else if (qualityPosition == 1) marcado256 ();
    }

    @OnClick (R.id.btnDownloadLocation)
    public void doDownloadLocation () {

        if (listener != null) listener.onDownloadLocationClick ();
    }

    @OnClick (R.id.btnAudioQuality)
    public void doAudioQuality () {

        frQuality.setVisibility (View.VISIBLE);
    }

    @OnClick (R.id.btnOkSettings)
    public void doOk () {

        dismiss ();
    }

    @OnClick (R.id.btnMarcado64)
    public void marcado64 () {

        imgMarcado64.setVisibility (View.VISIBLE);
        imgMarcado96.setVisibility (View.INVISIBLE);
        imgMarcado128.setVisibility (View.INVISIBLE);
        imgMarcado256.setVisibility (View.INVISIBLE);

        // commit writes synchronously on the calling UI thread, so the value is stored before the
        // picker frame is hidden.
        prefs.edit ().putInt ("posMarcado", 4).commit ();

        frQuality.setVisibility (View.GONE);
    }

    @OnClick (R.id.btnMarcado96)
    public void marcado96 () {

        imgMarcado64.setVisibility (View.INVISIBLE);
        imgMarcado96.setVisibility (View.VISIBLE);
        imgMarcado128.setVisibility (View.INVISIBLE);
        imgMarcado256.setVisibility (View.INVISIBLE);

        prefs.edit ().putInt ("posMarcado", 3).commit ();

        frQuality.setVisibility (View.GONE);
    }

    @OnClick (R.id.btnMarcado128)
    public void marcado128 () {

        imgMarcado64.setVisibility (View.INVISIBLE);
        imgMarcado96.setVisibility (View.INVISIBLE);
        imgMarcado128.setVisibility (View.VISIBLE);
        imgMarcado256.setVisibility (View.INVISIBLE);

        prefs.edit ().putInt ("posMarcado", 2).commit ();

        frQuality.setVisibility (View.GONE);
    }

    @OnClick (R.id.btnMarcado256)
    public void marcado256 () {

        imgMarcado64.setVisibility (View.INVISIBLE);
        imgMarcado96.setVisibility (View.INVISIBLE);
        imgMarcado128.setVisibility (View.INVISIBLE);
        imgMarcado256.setVisibility (View.VISIBLE);

        prefs.edit ().putInt ("posMarcado", 1).commit ();

        frQuality.setVisibility (View.GONE);
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed ();

        dismiss ();
    }
}
