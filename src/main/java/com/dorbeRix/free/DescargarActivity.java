/*
 * Shows a chosen video, suggests a title and artist for it, and passes the edited song on to the
 * download screen. onCreate parses the "videoSel" extra into a SearchResult, cues it in the
 * embedded player and starts SearchTask. SearchTask fills a DownloadItem from a Spotify track
 * search on a worker thread, then on the UI thread puts its title and artist in the two fields and
 * stores it as currentSong. doDownloadMP3 needs that stored item: it copies the edited fields into
 * it and sends it as JSON to DescargandoActivity. The options panel leads to search, home and a
 * settings dialog, whose folder chooser saves the download folder in shared preferences.
 */
package com.dorbeRix.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dorbeRix.free.core.net.HttpFetcher;
import com.dorbeRix.free.core.youtube.SearchResult;
import com.dorbeRix.free.adv.clases.ClaseAnuncios;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.URLEncoder;

public class DescargarActivity extends ClaseAnuncios {

    private SearchResult selectedVideo;
    /**
     * Set only when SearchTask finishes; while it is null, the download button does nothing.
     */
    private DownloadItem currentSong;

    @Bind(R.id.ytPlayer) YouTubePlayerView ytPlayer;
    @Bind(R.id.edtTitle) EditText edtTitle;
    @Bind(R.id.edtArtist) EditText edtArtist;
    @Bind(R.id.pbTitle) ProgressBar pbTitle;
    @Bind(R.id.pbArtist) ProgressBar pbArtist;
    @Bind(R.id.frOptionsDescargar) FrameLayout frOptions;
    @Bind(R.id.hueco_banner) LinearLayout banner;

    /**
     * Fills song from the first matching Spotify track. When none matches, it returns false and
     * resets the title to the video title, with empty artist and cover. Network or JSON errors
     * throw before that reset, and the caller then does the same.
     */
    private boolean fetchSpotifyMetadata(DownloadItem song, boolean semiAuto) throws Exception {
        boolean found = false;
        HttpFetcher fetcher = new HttpFetcher();
        fetcher.setUserAgent("Mozilla/5.0 (Windows NT 6.2; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Chrome/32.0.1667.0 Safari/537.36");
        // Bracketed parts such as "[Live]" are removed, and the rest is URL-encoded, so
        // "Rock & Roll #1" becomes "Rock+%26+Roll+%231".
        byte[] response = fetcher.fetch("https://api.spotify.com/v1/search?type=track&q="
                + URLEncoder.encode(song.getVideo().getTitle().replaceAll("\\[.*?\\]", "").trim(), "UTF-8"));
        if (response != null) {
            String jsonString = new String(response);
            JSONObject responseJson = new JSONObject(new JSONTokener(jsonString));
            JSONArray array = responseJson.getJSONObject("tracks").getJSONArray("items");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject trackJson = array.getJSONObject(i);
                    boolean hasReference = song.getSpotifyHref() != null;
                    boolean sameSong = song.getSpotifyHref() != null && song.getSpotifyHref().equals(trackJson.getString("href"));
                    // && binds tighter than ||, so a track is taken when its album name lacks
                    // "greatest hits" in any letter case and either its href equals the song's
                    // stored href, or the song has no href, semiAuto is set and the track is among
                    // the first three results. Example: with no stored href, where results 0 and 1
                    // are on albums named "Greatest Hits" and result 2 is not, result 2 is taken;
                    // a fourth result is never taken in that mode.
                    if (!trackJson.getJSONObject("album").getString("name").toLowerCase().contains("greatest hits")
                            && (hasReference && sameSong
                            || (!hasReference && semiAuto) && i < 3)) {
                        // A second request loads the track's album so that the disc and track
                        // counts can be derived.
                        JSONObject albumJson = new JSONObject(new JSONTokener(new String(fetcher.fetch("https://api.spotify.com/v1/albums/" +
                                trackJson.getJSONObject("album").getString("id")))));
                        JSONArray tracks = albumJson.getJSONObject("tracks").getJSONArray("items");
                        // Both counts start from this track's numbers and grow to the largest
                        // value seen: the disc count over all album tracks, the track count only
                        // over tracks on the same disc. Example: disc 1 with 12 tracks and disc 2
                        // with 9 tracks, for track 4 of disc 2, give disc count 2 and track count
                        // 9.
                        int discCount = trackJson.getInt("disc_number");
                        int trackCount = trackJson.getInt("track_number");
                        for (int k = 0; k < tracks.length(); k++) {
                            JSONObject albumTrackJson = tracks.getJSONObject(k);
                            discCount = Math.max(discCount, albumTrackJson.getInt("disc_number"));
                            if (albumTrackJson.getInt("disc_number") == trackJson.getInt("disc_number")) {
                                trackCount = Math.max(trackCount, albumTrackJson.getInt("track_number"));
                            }
                        }
                        String href = trackJson.getString("href");
                        song.setTitle(trackJson.getString("name"));
                        song.setArtist(trackJson.getJSONArray("artists").getJSONObject(0).getString("name"));
                        song.setSpotifyHref(href);
                        System.out.println("Spotify href: " + href);
                        song.setAlbum(trackJson.getJSONObject("album").getString("name"));
                        // The first listed image becomes the cover, and the first listed artist
                        // was taken above.
                        song.setCoverUrl(trackJson.getJSONObject("album").getJSONArray("images").getJSONObject(0).getString("url"));
                        // Only the year part of the release date is kept: "2004-06-15" and "2004"
                        // both give 2004.
                        song.setYear(Integer.parseInt(albumJson.getString("release_date").split("-")[0]));
                        song.setDiscNumber(trackJson.getInt("disc_number"));
                        song.setDiscCount(discCount);
                        song.setTrackNumber(trackJson.getInt("track_number"));
                        song.setTrackCount(trackCount);
                        // Popularity is divided by 100, so 73 is stored as 0.73.
                        song.setPopularity(trackJson.getInt("popularity") / 100.0);
                        System.out.println("Popularity: " + trackJson.getInt("popularity"));
                        found = true;
                        // The first accepted track ends the search.
                        break;
                    }
                }
            }
        }

        if (!found) {
            song.setTitle(song.getVideo().getTitle());
            song.setArtist("");
            song.setCoverUrl("");
        }
        return found;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_descargar);
        ButterKnife.bind(this);
        loadBanner(banner);

        // The shared flag alternates. When it is set, this opening shows an interstitial and
        // clears the flag; when it is clear, this opening shows none and sets it. With no resets
        // elsewhere, an interstitial appears on every second visit.
        if (MainActivity.interstitialShown) {
            showInterstitial(this);
            MainActivity.interstitialShown = false;
        } else {
            MainActivity.interstitialShown = true;
        }

        selectedVideo = null;
        if (getIntent().getExtras() != null) {
            selectedVideo = new Gson().fromJson(getIntent().getExtras().getString("videoSel"), SearchResult.class);
        }
        // Without a video, nothing is loaded or looked up, so currentSong stays null and the
        // download button has no effect.
        if (selectedVideo != null) {
            ytPlayer.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                }

                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    // cueVideo loads the video without starting playback.
                    player.cueVideo(selectedVideo.getVideoId());
                }
            });

            // Get the song info
            new SearchTask().execute();
        }

    }

    @OnClick(R.id.btnOptionsDescargar)
    public void doOptions() {
        // Only GONE and VISIBLE are toggled; an INVISIBLE panel stays as it is.
        if (frOptions.getVisibility() == View.GONE) {
            frOptions.setVisibility(View.VISIBLE);
        } else if (frOptions.getVisibility() == View.VISIBLE) {
            frOptions.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnOptionsSearchDescargar)
    public void doSearch() {
        Intent buscarIntent = new Intent(DescargarActivity.this, BusquedaActivity.class);
        startActivity(buscarIntent);
        finish();
    }

    @OnClick(R.id.btnOptionsSettingsDescargar)
    public void doSettings() {

        SettingsDialog settings = new SettingsDialog(DescargarActivity.this, R.style.UserDialog2);
        settings.setListener(new SettingsDialog.DownloadLocationListener() {

            @Override
            public void onDownloadLocationClick() {
                final Intent chooserIntent = new Intent(DescargarActivity.this, DirectoryChooserActivity.class);
                chooserIntent.putExtra(
                        "initial_directory",
                        Environment.getExternalStorageDirectory().getAbsolutePath());
                chooserIntent
                        .putExtra(
                                "directory_name",
                                "MP3Downloader");

                // Request code 1 is the value onActivityResult checks before storing the chosen
                // folder.
                startActivityForResult(chooserIntent, 1);
            }
        });
        settings.show();

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = prefs.edit();
            // Stored under "pathToSave", which DescargandoActivity's DownloadTask reads as the
            // save folder. commit writes it synchronously before returning.
            editor.putString("pathToSave", data.getStringExtra("selected_dir"));
            editor.commit();

        }
    }

    @OnClick(R.id.btnOptionsHomeDescargar)
    public void doHome() {
        Intent homeIntent = new Intent(DescargarActivity.this, MainActivity.class);
        startActivity(homeIntent);
        finish();
    }

    @OnClick(R.id.btnDownloadMP3)
    public void doDownloadMP3() {
        String strNameFile = edtTitle.getText().toString();
        // An empty title, or a lookup still running, keeps the screen open.
        if (strNameFile.length() > 0 && currentSong != null) {
            // The song is saved under the title and artist as the fields show them.
            currentSong.setTitle(strNameFile);
            currentSong.setArtist(edtArtist.getText().toString());
            Intent intent =
                    new Intent(DescargarActivity.this, DescargandoActivity.class);
            // The item goes as JSON under "songActual", which DescargandoActivity.onCreate parses
            // back with Gson.
            intent.putExtra("songActual", new Gson().toJson(currentSong));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen and clears the flag, so the next opening of this screen sets the
        // flag instead of showing an interstitial.
        super.onBackPressed();
        MainActivity.interstitialShown = false;
        finish();
    }

    @OnClick(R.id.btnReverseFields)
    public void doReverseFields() {
        String strTitle = edtTitle.getText().toString();
        String strArtist = edtArtist.getText().toString();

        edtTitle.setText(strArtist);
        edtArtist.setText(strTitle);
    }

    private class SearchTask extends AsyncTask<Void, Void, DownloadItem> {

        @Override
        protected DownloadItem doInBackground(final Void... voids) {
            DownloadItem downloadItem = null;
            try {
                // Created before the lookup, so after an exception the item can fall back to the
                // video title, with empty artist and cover, as when nothing matches.
                downloadItem = new DownloadItem();
                downloadItem.setTitle("");
                downloadItem.setArtist("");
                downloadItem.setVideo(selectedVideo);
                fetchSpotifyMetadata(downloadItem, true);
            } catch (Exception e) {
                e.printStackTrace();
                downloadItem.setTitle(selectedVideo.getTitle());
                downloadItem.setArtist("");
                downloadItem.setCoverUrl("");
            }

            return downloadItem;
        }

        @Override
        protected void onPostExecute(final DownloadItem downloadItem) {
            super.onPostExecute(downloadItem);
            // onPostExecute runs on the UI thread, so this Handler posts back to it; the spinners
            // hide one second after the fields are filled.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pbTitle.setVisibility(View.GONE);
                    pbArtist.setVisibility(View.GONE);
                }
            }, 1000);
            edtTitle.setText(downloadItem.getTitle());
            edtArtist.setText(downloadItem.getArtist());

            // Assigned last, after the fields are filled; from here on, doDownloadMP3 can proceed.
            currentSong = downloadItem;
        }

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
