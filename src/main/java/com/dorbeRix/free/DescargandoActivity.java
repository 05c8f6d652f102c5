/*
 * Downloads the chosen song's audio, saves it, writes ID3 tags and then opens the downloads
 * screen. onCreate rebuilds a DownloadItem from the "songActual" extra, builds a watch URL from
 * its video id, sets up a per-mille progress bar and a listener, and then starts DownloadTask. On
 * a worker thread, the task calls downloadSong, which reuses or fills a per-video MP3 in the cache
 * directory and copies it to a file in the chosen save folder. The task then tags the cached MP3
 * and writes the tagged result over that copy. Progress, failure and completion reach the screen
 * through the shared listener, whose onComplete moves on to the downloads list; a false task
 * result shows a toast and closes the screen.
 */
package com.dorbeRix.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;
import com.dorbeRix.free.core.net.DownloadListener;
import com.dorbeRix.free.core.net.HttpFetcher;
import com.dorbeRix.free.core.youtube.AudioDownloader;
import com.dorbeRix.free.core.youtube.DownloadedVideo;
import com.dorbeRix.free.core.youtube.SearchApi;
import com.dorbeRix.free.core.youtube.SearchResult;
import com.dorbeRix.free.adv.clases.ClaseAnuncios;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.json.JSONException;

public class DescargandoActivity extends ClaseAnuncios {

    /**
     * Watch URL of the song's video, used as the query for SearchApi.search. It stays null when no
     * song arrived in the intent.
     */
    private String videoUrl;
    private DownloadItem song;
    private DownloadListener listener;

    @Bind(R.id.pbDownloading) ProgressBar pbDownloading;
    @Bind(R.id.hueco_banner) LinearLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_descargando);
        ButterKnife.bind(this);
        loadBanner(banner);
        if (getIntent().getExtras() != null) {
            song = new Gson().fromJson(getIntent().getExtras().getString("songActual"), DownloadItem.class);
        }
        if (song != null) {
            videoUrl = "https://www.youtube.com/watch?v=" + song.getVideo().getVideoId();
        }

        // Progress is kept in thousandths, so 1000 means the whole file, and onProgress scales
        // bytes to this range.
        pbDownloading.setMax(1000);
        // setTint exists only from API 21, so older versions colour both drawables white through a
        // SRC_IN colour filter instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            pbDownloading.getProgressDrawable().setTint(Color.WHITE);
            pbDownloading.getIndeterminateDrawable().setTint(Color.WHITE);
        } else {
            pbDownloading.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            pbDownloading.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        listener = new DownloadListener() {

            // Total size from onStart. It is 0 until then, and while it is 0, progress calls leave
            // the bar's value unchanged.
            long totalBytes;

            @Override
            public void onStart(final long totalBytes) {
                this.totalBytes = totalBytes;
                // Reporting 0 here switches the bar out of indeterminate mode as soon as the size
                // is known.
                this.onProgress(0);
            }

            @Override
            public void onProgress(final long currentBytes) {
                pbDownloading.setIndeterminate(false);
                if (totalBytes > 0) {
                    // Example: 250000 of 1000000 bytes gives 1000 * 250000 / 1000000 = 250, a
                    // quarter bar. Multiplying before dividing keeps the fraction in whole-number
                    // math.
                    pbDownloading.setProgress((int) (1000 * currentBytes / this.totalBytes));
                }
            }

            @Override
            public void onFailed(final String reason) {
                pbDownloading.setIndeterminate(false);
                // ProgressBar clamps a negative value to its minimum, so the bar shows empty.
                pbDownloading.setProgress(-1);
                Log.e("adv", "downloadFailed: " + reason);
            }

            @Override
            public void onComplete(final byte[] data) {

                Intent intent = new Intent(DescargandoActivity.this, YourDownloadsActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task before the downloads screen
                // starts, so Back from there does not return to this screen or the ones before it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            }
        };

        // Started only after listener is assigned, since the task hands that listener to
        // downloadSong.
        new DownloadTask().execute();

    }

    /**
     * Returns destinationSong with its file, video and audio metadata set. It returns null when
     * the search finds nothing, when the downloader gives no data, or when the listener reports it
     * is inactive at any of its checks. A null targetFile makes the cached file itself the
     * destination.
     */
    private DownloadItem downloadSong(final DownloadListener listener, final String videoUrl, final File targetFile,
                                      final DownloadItem destinationSong) throws IOException, JSONException {

        DownloadedVideo audio;
        // Only the first search result is used. A video that the search no longer finds gives null.
        ArrayList<SearchResult> found = SearchApi.search(videoUrl);
        if (found.isEmpty()) {
            return null;
        }
        SearchResult video = found.get(0);

        // The cache path is keyed by video id, e.g. <cacheDir>/abc123.mp3, so a second download of
        // the same video reuses the file. The tagging step in DownloadTask reads this same path.
        File cached = new File(getCacheDir().getAbsolutePath() + "/" + video.getVideoId() + ".mp3");
        System.out.println(video.getUrl());
        cached.getParentFile().mkdirs();

        File destinationFile = targetFile == null ? cached : targetFile;

        // A zero-length cached file counts as missing and is downloaded again.
        if (cached.exists() && cached.length() > 0) {
            audio = new DownloadedVideo(listener, cached);
            if (!listener.isActive()) {
                return null;
            }
        } else {
            audio = new AudioDownloader().download(listener, video);
            if (!listener.isActive()) {
                return null;
            }
            if (audio == null || audio.getData() == null) {
                System.err.println("Null song reference...");
                return null;
            }
            long start = System.currentTimeMillis();
            // The cache file is fully written before any copy, so the copy below reads complete
            // data.
            cached.createNewFile();
            final FileOutputStream fileOut = new FileOutputStream(cached);
            try {
                fileOut.write(audio.getData());
            } finally {
                fileOut.close();
            }

            if (!listener.isActive()) {
                return null;
            }
            System.out.println("Took " + (System.currentTimeMillis() - start) / 1000.0 + " seconds to save audio");
        }
        audio.setVideo(video);

        // Reference comparison: destinationFile is cached only when targetFile is null, so the copy
        // happens exactly when a separate target was given.
        if (destinationFile != cached) {
            copyFile(cached, destinationFile);
        }

        // destinationSong is the caller's item and is changed in place; the returned value is that
        // same object.
        destinationSong.setFile(destinationFile);
        destinationSong.setVideo(video);
        destinationSong.setAudioMetadata(audio.getMetadata());

        return destinationSong;
    }

    /**
     * Only path separators are replaced, e.g. "Up/Down - Band" becomes "Up_Down - Band"; all other
     * characters pass through.
     */
    private static String toFileName(final String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    private void copyFile(final File fromFile, final File toFile) throws IOException {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        if (!toFile.exists()) {
            toFile.createNewFile();
        }
        try {
            fromChannel = new FileInputStream(fromFile).getChannel();
            // Opening the output stream truncates an existing target, so a file with the same name
            // is replaced rather than appended to.
            toChannel = new FileOutputStream(toFile).getChannel();
            // Copies the source's full size, starting at position 0, in one transferFrom call.
            toChannel.transferFrom(fromChannel, 0, fromChannel.size());
        } finally {
            // Each channel is closed only if it was opened, so a failure while opening the source
            // still propagates its own exception.
            if (fromChannel != null) {
                fromChannel.close();
            }
            if (toChannel != null) {
                toChannel.close();
            }
        }
    }

    public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, resetting the bar for this download.
            pbDownloading.setProgress(0);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DescargandoActivity.this);
                // The save folder comes from the settings dialog in DescargarActivity; when none
                // was chosen, the external storage root is used.
                String root = prefs.getString("pathToSave", Environment.getExternalStorageDirectory().getAbsolutePath());

                // The file name is "Title - Artist.mp3", or "Title.mp3" when the artist is empty.
                // Example: title "Up/Down" and artist "Band" give root/Up_Down - Band.mp3.
                DownloadItem newSong = downloadSong(listener, videoUrl,
                        new File(root + "/" + toFileName(song.getTitle() + (song.getArtist().equals("") ? "" : " - "+
                                song.getArtist()) + ".mp3")), song);
                if (newSong == null) {
                    return false;
                }
                song.setFile(newSong.getFile());
                song.setAudioMetadata(newSong.getAudioMetadata());

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // Tagging starts only once the download phase has set the song's file.
            try {
                HttpFetcher fetcher = new HttpFetcher();
                // Tags are read from the untagged cache file and saved to the song's file. The
                // plain copy made by downloadSong is overwritten with a tagged one, while the
                // cache stays untagged.
                Mp3File audioFile = new Mp3File(getCacheDir().getAbsolutePath() + "/"
                        + song.getVideo().getVideoId() + ".mp3");
                ID3v2 myTag;
                // An existing ID3v2 tag is edited; otherwise a new v2.4 tag is attached.
                if (audioFile.hasId3v2Tag()) {
                    myTag = audioFile.getId3v2Tag();
                } else {
                    myTag = new ID3v24Tag();
                    audioFile.setId3v2Tag(myTag);
                }

                // Appending "" turns each value into text, so a numeric year such as 1999 is
                // written as "1999".
                myTag.setTitle(song.getTitle() + "");
                myTag.setArtist(song.getArtist() + "");
                myTag.setAlbum(song.getAlbum() + "");
                myTag.setYear(song.getYear() + "");

                // Cover art is fetched only when a cover URL was found, and its bytes are labelled
                // image/jpeg.
                if (!song.getCoverUrl().equals("")) {
                    byte[] coverB = fetcher.fetch(song.getCoverUrl());
                    myTag.setAlbumImage(coverB, "image/jpeg");
                }

                myTag.setComment(song.getVideo().getDescription() + "");
                myTag.setEncoder("MP3Downloader");

                // Exceptions from reading, tagging or saving fall through to return false, which
                // onPostExecute reports as a failure.
                audioFile.save(song.getFile().getAbsolutePath());

                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (UnsupportedTagException e) {
                e.printStackTrace();
            } catch (InvalidDataException e) {
                e.printStackTrace();
            } catch (NotSupportedException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            pbDownloading.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(final Boolean downloaded) {
            super.onPostExecute(downloaded);
            // A true result does nothing here; leaving the screen on success is done by the
            // listener's onComplete.
            if (!downloaded) {
                Toast.makeText(DescargandoActivity.this, "Failed to download, " + "try another song", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Clearing the flag makes DescargarActivity set it on this return instead of showing an
        // interstitial. The intent carries no "videoSel" extra, so that screen opens without a
        // player or a lookup.
        MainActivity.interstitialShown = false;
        Intent i = new Intent(DescargandoActivity.this, DescargarActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
}
