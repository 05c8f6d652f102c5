/*
 * Lists the MP3 files on external storage whose ID3v2 encoder tag matches a fixed string, and lets
 * the user play, share or inspect each one. onCreate shows the banner and sometimes an
 * interstitial, then starts ScanDownloadsTask. That task walks storage in the background,
 * publishes each accepted file into downloads for the adapter, and asks the media scanner to index
 * every file it found. The activity acts as the click and touch listener for the rows and maps
 * each tapped view back to a list position. The option buttons toggle a panel or open search, home
 * or a SettingsDialog, and a chosen save folder is stored under pathToSave.
 */
package com.dorbeRix.free;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;
import com.dorbeRix.free.adv.clases.ClaseAnuncios;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

public class YourDownloadsActivity extends ClaseAnuncios implements View.OnClickListener, View.OnTouchListener {

    /**
     * Null until onPreExecute of the scan task creates it. onClick reads it by adapter position.
     */
    ArrayList<DownloadItem> downloads;

    @Bind (R.id.rcvListVideosDownloads)
    RecyclerView rcvListVideos;

    @Bind (R.id.frOptionsYourDownloads)
    FrameLayout frOptions;

    @Bind (R.id.hueco_banner)
    LinearLayout banner;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        setContentView (R.layout.activity_your_downloads);

        ButterKnife.bind (this);

        // Runs after ButterKnife.bind, so the banner field is already filled when it is passed in.
        loadBanner(banner);

        // The interstitial is shown only every other time
        if (MainActivity.interstitialShown) {

            showInterstitial(this);

            MainActivity.interstitialShown = false;
        } else {
            MainActivity.interstitialShown = true;
        }

        // execute calls onPreExecute on this thread before returning, so the adapter is set before
        // the layout manager below. RecyclerView lays out nothing until it has both.
        new ScanDownloadsTask ().execute ();

        LinearLayoutManager lManager = new LinearLayoutManager (this, LinearLayoutManager.VERTICAL, false);

        rcvListVideos.setLayoutManager (lManager);
    }

    @Override
    public void onClick (View v) {

        if (v.getId () == R.id.btnInfoSong) {
            // The button sits three levels below the list row
            int position = rcvListVideos.getChildAdapterPosition ((View) v.getParent ().getParent ().getParent ());
            DownloadItem item = downloads.get (position);

            // Shows the file's absolute path in a dialog whose single button only dismisses it.
            new AlertDialog.Builder(this).setMessage("Path: " + item.getFile().getAbsolutePath())
                                 .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         dialog.dismiss();
                                     }
                                 })
                                 .show();
        }

        else if (v.getId () == R.id.btnShareSong) {

            int position = rcvListVideos.getChildAdapterPosition ((View) v.getParent ().getParent ().getParent ());
            DownloadItem item = downloads.get (position);

            Uri uri = Uri.fromFile(item.getFile());

            // Sends the file as EXTRA_STREAM with type audio/mpeg through a system chooser, so the
            // user picks the receiving app.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/mpeg");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Sound File"));
        }

        else {

            // Any other clicked view is taken to be a row itself, so its adapter position is read
            // directly with no parent walk. The file then opens in whatever app handles audio/mp3.
            int position = rcvListVideos.getChildAdapterPosition (v);
            DownloadItem item = downloads.get (position);

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(item.getFile()), "audio/mp3");
            startActivity(intent);
        }
    }

    @OnClick (R.id.btnOptionsYourDownloads)
    public void doOptions () {

        // Toggles only between GONE and VISIBLE. If the panel were INVISIBLE, neither branch would
        // match and it would stay as it is.
        if (frOptions.getVisibility () == View.GONE)
            frOptions.setVisibility (View.VISIBLE);
        else if (frOptions.getVisibility () == View.VISIBLE)
            frOptions.setVisibility (View.GONE);
    }

    @Override
    public boolean onTouch (View v, MotionEvent event) {

        // A touch on any view the adapter registered closes an open options panel. Returning false
        // leaves the event to that view, so its clicks still fire.
        if (frOptions.getVisibility () == View.VISIBLE)
            frOptions.setVisibility (View.GONE);

        return false;
    }

    @OnClick (R.id.btnOptionsSearchYourDownloads)
    public void doSearch () {

        Intent intentToSearch = new Intent (YourDownloadsActivity.this, BusquedaActivity.class);
        startActivity (intentToSearch);

        // This activity finishes after starting search, so it is not left underneath it.
        this.finish ();
    }

    @OnClick (R.id.btnOptionsSettingsYourDownloads)
    public void doSettings () {

        // A new dialog is built on each tap, and its constructor reads the stored quality.
        SettingsDialog dialog = new SettingsDialog (YourDownloadsActivity.this, R.style.UserDialog2);

        dialog.setListener (new SettingsDialog.DownloadLocationListener () {
            @Override
            public void onDownloadLocationClick () {
                Intent chooserIntent = new Intent (YourDownloadsActivity.this, DirectoryChooserActivity.class);

                chooserIntent.putExtra ("initial_directory", Environment.getExternalStorageDirectory ().getAbsolutePath ());
                chooserIntent.putExtra ("directory_name", "MP3Downloader");

                startActivityForResult (chooserIntent, 1);
            }
        });

        dialog.show ();
    }

    @OnClick (R.id.btnOptionsHomeYourDownloads)
    public void doHome () {

        Intent intentToMain = new Intent (YourDownloadsActivity.this, MainActivity.class);
        startActivity (intentToMain);

        this.finish ();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);

        if (requestCode == 1) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences (YourDownloadsActivity.this);

            // Result code 1 means a directory was selected
            if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {

                // Other result codes, such as a cancel, leave the previously stored path
                // unchanged.
                preferences.edit ().putString ("pathToSave", data.getStringExtra ("selected_dir")).commit ();
            }
        }
    }

    /**
     * Scans external storage off the UI thread and hands each item to publishProgress, whose
     * handler adds it to downloads and calls adapter.notifyDataSetChanged() on the UI thread.
     */
    private class ScanDownloadsTask extends AsyncTask<Void, DownloadItem, Void> {

        /**
         * Built in onPreExecute and used by onProgressUpdate, both of which run on the UI thread.
         */
        private AdapterYourDownloadsList adapter;

        @Override
        protected void onPreExecute () {
            super.onPreExecute ();

            // Each scan gets a fresh list. The adapter is given it here and items are added to it
            // later from onProgressUpdate.
            downloads = new ArrayList<> ();
            adapter = new AdapterYourDownloadsList(YourDownloadsActivity.this, downloads);

            adapter.setClickListener (YourDownloadsActivity.this);
            adapter.setTouchListener (YourDownloadsActivity.this);

            rcvListVideos.setAdapter (adapter);

        }

        @Override
        protected Void doInBackground (Void... param) {

            ArrayList<File> files = new ArrayList<File> ();
            String mimeType      = "audio/mpeg";

            // Collects, recursively, every file under external storage whose name ends in mp3 and
            // whose extension maps to audio/mpeg.
            findMp3Files (Environment.getExternalStorageDirectory(), mimeType, files);

            // Walks the found files from last to first, so items are published and appear in the
            // reverse of the directory-walk order.
            for (int i = files.size () - 1; i >= 0; --i) {
                try {

                    // Mp3File reads and parses the file here. Any of the three caught exceptions
                    // skips only this file, and the loop continues.
                    Mp3File f = new Mp3File (files.get (i).getAbsolutePath ());
                    DownloadItem item = new DownloadItem ();
                    item.setFile (files.get (i));

                    // Stays false unless the file has an ID3v2 tag and the tag check passes. Files
                    // without the tag are dropped.
                    boolean allOK = false;

                    if (f.hasId3v2Tag ()) {

                        ID3v2 audioTag  = f.getId3v2Tag ();

                        item.setTitle (audioTag.getTitle ());
                        item.setArtist (audioTag.getArtist ());
                        item.setAlbum (audioTag.getAlbum ());
                        item.setCover (audioTag.getAlbumImage ());

                        // Only files tagged by this app are listed
                        if (audioTag.getEncoder () != null && audioTag.getEncoder ().equals ("MP3Downloader"))
                            allOK = true;
                    }

                    if (allOK) {
                        // publishProgress hands the item to onProgressUpdate on the UI thread, so
                        // downloads is never touched from this background thread.
                        publishProgress (item);
                    }

                } catch (IOException e) {
                    e.printStackTrace ();
                } catch (UnsupportedTagException e) {
                    e.printStackTrace ();
                } catch (InvalidDataException e) {
                    e.printStackTrace ();
                }
            }

            // Every found file, including those rejected for their tag, goes to the media scanner.
            // The callback only logs each result.
            String[] ficherosMediaStore = new String[files.size ()];

            for (int i = 0; i < files.size (); ++i)
                ficherosMediaStore[i] = files.get(i).getAbsolutePath();

            MediaScannerConnection.scanFile(getApplicationContext(), ficherosMediaStore, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.v("adv", "file " + path + " was scanned seccessfully: " + uri);
                }
            });

            return null;
        }

        @Override
        protected void onProgressUpdate (DownloadItem... values) {
            super.onProgressUpdate (values);

            // Each publish carries exactly one item, so only values[0] is read.
            // notifyDataSetChanged then redraws the whole list for each file.
            downloads.add (values[0]);
            adapter.notifyDataSetChanged ();
        }

        @Override
        protected void onPostExecute (Void param) {
            super.onPostExecute (param);
        }
    }

    public void findMp3Files(File dir, String mimeType, List<File> files) {
        File listFile[] = dir.listFiles();
        // Unreadable directories return null
        if (listFile == null) {
            return;
        }
        for (File file : listFile)  {
            if (file.isDirectory())  {
                findMp3Files(file, mimeType, files);
            }else  {
                // The suffix test is case-insensitive and checks for no dot, so any name ending in
                // mp3 passes here. The MIME lookup below makes the final decision.
                if (file.getPath().toLowerCase().endsWith("mp3"))  {
                    try {
                        String mimetypeIn = getMimeType(Uri.fromFile(file));
                        // When getMimeType returns null for an unknown extension, startsWith
                        // throws a NullPointerException. The empty catch absorbs it, so that file
                        // is simply left out.
                        if (mimetypeIn.startsWith(mimeType))  {
                            files.add(file);
                        }
                    }  catch (NullPointerException e) { }
                }
            }
        }
    }

    public String getMimeType (Uri uri) {
        String mimeType = null;

        // content URIs ask the ContentResolver. Any other scheme, such as the file URIs built by
        // findMp3Files, is resolved by extension through MimeTypeMap.
        if (uri.getScheme ().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getContentResolver ();

            mimeType = cr.getType (uri);
        } else {
            // The extension is read from the URI string, so a path ending in a.mp3 gives mp3. It
            // is lowercased before the lookup.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl (uri.toString ());
            mimeType = MimeTypeMap.getSingleton ().getMimeTypeFromExtension (fileExtension.toLowerCase ());
        }
        return mimeType;
    }

    @Override
    public void onBackPressed (){
        // Clearing the shared flag means the next visit to this screen skips the interstitial and
        // sets the flag to true again.
        MainActivity.interstitialShown = false;

        // Back always opens MenuActivity and finishes this activity, instead of returning to
        // whatever screen was below.
        Intent intentToMenu = new Intent (YourDownloadsActivity.this, MenuActivity.class);
        startActivity (intentToMenu);

        this.finish ();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // activateApp here and deactivateApp in onPause pair up with the activity's resume and
        // pause for AppEventsLogger.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppEventsLogger.deactivateApp(this);
    }
}
