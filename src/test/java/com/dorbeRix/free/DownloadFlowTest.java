/*
 * Runs the search, song, downloading and downloads-list screens under Robolectric against a stub
 * server loaded from a catalogue file. It drives them with taps and typed text and checks the
 * rows, the handed-on JSON, the saved MP3 tags and the toasts. The helpers chain together: results
 * searches, song opens the first result and waits for the catalogue lookup, handedOn captures the
 * JSON the Download button would send, and download lets the downloading screen run until the list
 * appears. Waits go through Screens.idleUntil, since fetches run off the main thread.
 */
package com.dorbeRix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.dorbeRix.free.core.net.HttpFetcher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/** Jobs 6 (results), 7 (song), 8 (downloading) and 9 (downloads list), the stub server answering. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {

    /**
     * One server serves the whole class and starts before the first test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, Paths.get("stubs/catalogue.tsv"));
        // Set before any screen starts, so every HttpFetcher request reaches the stub.
        System.setProperty("api.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so later classes in the same JVM don't send requests to
        // a stopped server.
        System.clearProperty("api.server");
        server.stop();
    }

    private static ResultBusqActivity results(String words) {
        BusquedaActivity search = Screens.start(BusquedaActivity.class, null);
        search.edtSearch.setText(words);
        Screens.tap(search, R.id.btnBusquedaSearch);
        ResultBusqActivity results = (ResultBusqActivity) Screens.next(search);
        // A row appears only once the search has come back and filled the adapter.
        Screens.idleUntil(() -> results.rcvListVideos.getChildCount() > 0);
        return results;
    }

    /** The song screen of the first result, once the catalogue has answered. */
    private static DescargarActivity song(String words) {
        ResultBusqActivity results = results(words);
        results.rcvListVideos.getChildAt(0).performClick();
        DescargarActivity song = (DescargarActivity) Screens.next(results);
        // The title's progress bar hides when the lookup is over, so the fields then hold their
        // final values.
        Screens.idleUntil(() -> song.pbTitle.getVisibility() == View.GONE);
        return song;
    }

    /** The song that the Download button hands on, as the downloading screen receives it. */
    private static JsonObject handedOn(DescargarActivity song) {
        Screens.tap(song, R.id.btnDownloadMP3);
        // getNextStartedActivity consumes the intent, so the downloading screen is never started
        // here.
        Intent downloading = shadowOf(song).getNextStartedActivity();
        // Read as a generic JsonObject, so the assertions use DownloadItem's field names as JSON
        // keys.
        return new Gson().fromJson(downloading.getStringExtra("songActual"), JsonObject.class);
    }

    /** Downloads the song and waits for the downloads list, which scans only once tagging is over. */
    private static YourDownloadsActivity download(DescargarActivity song) {
        Screens.tap(song, R.id.btnDownloadMP3);
        DescargandoActivity downloading = (DescargandoActivity) Screens.next(song);
        // The downloading screen closes itself when it is done and opens the list.
        Screens.idleUntil(downloading::isFinishing);
        assertEquals(1000, downloading.pbDownloading.getProgress());
        YourDownloadsActivity list = (YourDownloadsActivity) Screens.next(downloading);
        Screens.idleUntil(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // Runs what the end of the scan posted to the main thread, such as adding the row.
        Screens.idle();
        return list;
    }

    /** The stub server's audio of its one-minute video. */
    private static byte[] oneMinuteOfAudio() {
        // Fetched through the stub's converter path for CatPiano001, the same request the app
        // would make for that video.
        return new HttpFetcher().fetch(server.url() + "/fetch/?video=https://www.youtube.com/watch?v=CatPiano001");
    }

    /** The second line of the downloads list's first row. */
    private static String info(YourDownloadsActivity list) {
        // Child 0 is the first row laid out.
        View row = list.rcvListVideos.getChildAt(0);
        return ((AdapterYourDownloadsList.VHAdapter) list.rcvListVideos.getChildViewHolder(row)).txtInfoVideoList.getText().toString();
    }

    private static File saved(String name) {
        // The download folder is whatever the app stored under pathToSave in the default
        // preferences.
        return new File(PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .getString("pathToSave", null), name);
    }

    @Test
    public void resultsListTheMatchesAndOpenTheOneTapped() {
        ResultBusqActivity results = results("adele hello");
        // The stub has two videos for these words.
        assertEquals(2, results.rcvListVideos.getAdapter().getItemCount());
        View row = results.rcvListVideos.getChildAt(1);
        AdapterResultBusq.VHAdapter holder = (AdapterResultBusq.VHAdapter) results.rcvListVideos.getChildViewHolder(row);
        assertEquals("Adele - Hello [Lyrics]", holder.txtNameVideoList.getText().toString());
        assertEquals("Lyrics Channel", holder.txtInfoVideoList.getText().toString());
        assertEquals(View.GONE, holder.iconsItem.getVisibility());
        // The server's 120x90 thumbnail shows halved, less its letterbox bars.
        Screens.idleUntil(() -> holder.imgThumbnailURL.getDrawable() != null);
        assertEquals(60, holder.imgThumbnailURL.getDrawable().getIntrinsicWidth());
        // 90 halved is 45, and the crop takes 4 from the top and 4 from the bottom, which leaves
        // 37.
        assertEquals(45 - 2 * 4, holder.imgThumbnailURL.getDrawable().getIntrinsicHeight());

        Screens.tap(results, R.id.btnOptionsResultBusq);
        assertEquals(View.VISIBLE, results.frOptions.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A bare touch down on a row is enough to close the open options panel.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, results.frOptions.getVisibility());

        row.performClick();
        Intent song = shadowOf(results).getNextStartedActivity();
        assertEquals(DescargarActivity.class.getName(), song.getComponent().getClassName());
        // Checked by substring, since the JSON's field order isn't asserted; AdeleHelloL is the
        // second row's video.
        assertTrue(song.getStringExtra("videoSel").contains("\"videoId\":\"AdeleHelloL\""));

        results.onBackPressed();
        // Back from the results leads to the search screen.
        assertTrue(Screens.next(results) instanceof BusquedaActivity);
    }

    @Test
    public void songScreenCuesTheVideoAndFillsTitleAndArtist() {
        DescargarActivity song = song("adele hello");
        // The player is cued with the first row's video, AdeleHello1, not the second row's
        // AdeleHelloL.
        assertTrue(song.ytPlayer.getText().toString().contains("AdeleHello1"));
        assertEquals("Hello", song.edtTitle.getText().toString());
        assertEquals("Adele", song.edtArtist.getText().toString());

        // The swap button exchanges title and artist, and the download hands on the swapped
        // values.
        Screens.tap(song, R.id.btnReverseFields);
        assertEquals("Adele", song.edtTitle.getText().toString());
        assertEquals("Hello", song.edtArtist.getText().toString());
        JsonObject handed = handedOn(song);
        assertEquals("Adele", handed.get("title").getAsString());
        assertEquals("Hello", handed.get("artist").getAsString());

        DescargarActivity noMatch = song("cat piano");
        assertEquals("Cat plays the piano", noMatch.edtTitle.getText().toString());
        // With no catalogue match, the video title fills the title and the artist stays empty.
        assertEquals("", noMatch.edtArtist.getText().toString());
        noMatch.edtTitle.setText("");
        Screens.tap(noMatch, R.id.btnDownloadMP3);
        // An empty title keeps the download from starting and the song screen open.
        assertNull(shadowOf(noMatch).getNextStartedActivity());
        assertFalse(noMatch.isFinishing());

        // A title typed while the lookup still waits its turn doesn't start the download yet.
        ResultBusqActivity results = results("adele hello");
        // The lookup stays waiting until this latch is counted down.
        CountDownLatch lookupWaits = Screens.holdTasks();
        try {
            results.rcvListVideos.getChildAt(0).performClick();
            DescargarActivity early = (DescargarActivity) Screens.next(results);
            early.edtTitle.setText("Hello");
            Screens.tap(early, R.id.btnDownloadMP3);
            assertNull(shadowOf(early).getNextStartedActivity());
        } finally {
            // Released in finally, so a failed assertion doesn't leave tasks blocked for later
            // tests.
            lookupWaits.countDown();
        }
    }

    @Test
    public void catalogueMatchingSkipsGreatestHitsAndLooksAtThreeResults() throws Exception {
        JsonObject queen = handedOn(song("queen bohemian"));
        assertEquals("A Night at the Opera", queen.get("album").getAsString());
        // The catalogue's album, track and year for the matched studio track.
        assertEquals(11, queen.get("trackNumber").getAsInt());
        assertEquals(1975, queen.get("year").getAsInt());

        // The only studio track stands fourth, after three "greatest hits".
        DescargarActivity eagles = song("eagles hotel");
        assertEquals("Eagles - Hotel California", eagles.edtTitle.getText().toString());
        // Falling back the way an unmatched song does shows that only the first three catalogue
        // results are considered.
        assertEquals("", eagles.edtArtist.getText().toString());

        JsonObject karma = handedOn(song("karma police"));
        assertEquals(1997, karma.get("year").getAsInt());
        assertEquals(1, karma.get("discNumber").getAsInt());
        assertEquals(2, karma.get("discCount").getAsInt());
        assertEquals(6, karma.get("trackNumber").getAsInt());
        assertEquals(12, karma.get("trackCount").getAsInt());
        // Compared with a tolerance, since popularity is a double.
        assertEquals(0.79, karma.get("popularity").getAsDouble(), 1e-9);

        // A song that knows its track takes that one, wherever it stands.
        DownloadItem known = new DownloadItem();
        // The video is rebuilt from the same videoSel JSON the song screen received.
        known.setVideo(new Gson().fromJson(eagles.getIntent().getStringExtra("videoSel"), com.dorbeRix.free.core.youtube.SearchResult.class));
        known.setSpotifyHref("https://api.spotify.com/v1/tracks/eaglesHc");
        // fetchSpotifyMetadata is private, so reflection reaches it; it takes the item and a
        // boolean.
        Method lookUp = DescargarActivity.class.getDeclaredMethod("fetchSpotifyMetadata", DownloadItem.class, boolean.class);
        lookUp.setAccessible(true);
        // The call reports true and fills album and artist from the known track.
        assertTrue((Boolean) lookUp.invoke(eagles, known, false));
        assertEquals("Hotel California", known.getAlbum());
        assertEquals("Eagles", known.getArtist());
    }

    @Test
    public void songIsDownloadedTaggedAndListed() throws Exception {
        Screens.launch();
        YourDownloadsActivity list = download(song("adele hello"));
        assertEquals(1, list.rcvListVideos.getChildCount());
        // Artist and album, joined by getInfo's separator.
        assertEquals("Adele - 25", info(list));
        // The converted audio is also cached under the video id.
        assertTrue(new File(list.getCacheDir(), "AdeleHello1.mp3").length() > 0);

        // Saved as "Title - Artist.mp3" in the chosen folder.
        Mp3File mp3 = new Mp3File(saved("Hello - Adele.mp3").getAbsolutePath());
        // The stub's audio for this video lasts about 180 seconds, checked to within one second.
        assertEquals(180, mp3.getLengthInSeconds(), 1);
        ID3v2 tag = mp3.getId3v2Tag();
        assertEquals("Hello", tag.getTitle());
        assertEquals("Adele", tag.getArtist());
        assertEquals("25", tag.getAlbum());
        assertEquals("2015", tag.getYear());
        // A cover image is embedded in the tag.
        assertNotNull(tag.getAlbumImage());
        assertEquals("Hello, it's me. The official video.", tag.getComment());
        // The encoder tag marks the file as this app's, and the downloads list uses it to pick out
        // its own songs.
        assertEquals("MP3Downloader", tag.getEncoder());
    }

    @Test
    public void aSongDownloadedBeforeComesFromTheCache() throws Exception {
        Screens.launch();
        DescargarActivity song = song("adele hello");
        // What the cache holds wins: here the audio of a one-minute video.
        try (FileOutputStream out = new FileOutputStream(new File(song.getCacheDir(), "AdeleHello1.mp3"))) {
            // Written after the lookup but before the Download tap, where the download looks for
            // the cached file.
            out.write(oneMinuteOfAudio());
        }
        download(song);
        // Sixty seconds rather than the server's 180 shows that the cached bytes were used.
        assertEquals(60, new Mp3File(saved("Hello - Adele.mp3").getAbsolutePath()).getLengthInSeconds(), 1);
    }

    @Test
    public void theFileIsNamedByTitleAloneWithoutArtistAndSlashesReplaced() throws Exception {
        Screens.launch();
        DescargarActivity song = song("cat piano");
        song.edtTitle.setText("Cat/piano\\jam");
        // No catalogue match: the row shows neither artist nor album, and no album tag reads "null".
        assertEquals("", info(download(song)));
        // Both slashes become underscores and, with no artist, no " - Artist" part is added.
        ID3v2 tag = new Mp3File(saved("Cat_piano_jam.mp3").getAbsolutePath()).getId3v2Tag();
        // The tag keeps the title exactly as it was typed.
        assertEquals("Cat/piano\\jam", tag.getTitle());
        assertNotEquals("null", tag.getAlbum());
    }

    @Test
    public void aVideoWithNoAudioFailsWithAToast() {
        Screens.launch();
        // The stub's converter has no audio for this video, so the toast shows and nothing further
        // opens.
        assertNull(shadowOf(failsWithAToast(handedOn(song("lofi radio")))).getNextStartedActivity());
    }

    @Test
    public void aFolderOrVideoThatIsGoneFailsWithAToast() {
        Screens.launch();
        JsonObject cat = handedOn(song("cat piano"));
        // commit writes at once, so the downloading screen reads the missing folder when it
        // starts.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("pathToSave", new File(Environment.getExternalStorageDirectory(), "Gone").getPath()).commit();
        failsWithAToast(cat);
        // The same JSON is edited in place to point at another video before the second run.
        cat.getAsJsonObject("video").addProperty("videoId", "GoneVideo01");
        failsWithAToast(cat);
    }

    private static DescargandoActivity failsWithAToast(JsonObject song) {
        // Cleared so that a count above zero means a toast from this run.
        ShadowToast.reset();
        // The song goes in as the JSON extra the song screen would send.
        Intent intent = new Intent().putExtra("songActual", song.toString());
        DescargandoActivity downloading = Screens.start(DescargandoActivity.class, intent);
        Screens.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Failed to download, try another song", ShadowToast.getTextOfLatestToast());
        assertTrue(downloading.isFinishing());
        return downloading;
    }

    private static void mp3(String name, String encoder) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        File plain = new File(Environment.getExternalStorageDirectory(), "plain.tmp");
        // With an encoder, the raw audio goes to a temporary file first, since mp3agic saves the
        // tagged copy under a new name.
        try (FileOutputStream out = new FileOutputStream(encoder == null ? file : plain)) {
            out.write(oneMinuteOfAudio());
        }
        if (encoder != null) {
            Mp3File mp3 = new Mp3File(plain.getAbsolutePath());
            ID3v2 tag = new ID3v24Tag();
            tag.setTitle(name);
            tag.setArtist("Someone");
            tag.setEncoder(encoder);
            mp3.setId3v2Tag(tag);
            mp3.save(file.getAbsolutePath());
            plain.delete();
        }
    }

    @Test
    public void downloadsListShowsThisAppsSongsToPlayShareAndLocate() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Music").mkdir();
        // Only this file carries the app's encoder tag; the other two must stay out of the list.
        mp3("Music/ours.mp3", "MP3Downloader");
        mp3("theirs.mp3", "LAME 3.99");
        mp3("untagged.mp3", null);
        // Held so that the list screen starts before its scan can run.
        CountDownLatch scanWaits = Screens.holdTasks();
        YourDownloadsActivity list = Screens.start(YourDownloadsActivity.class, null);
        scanWaits.countDown();
        // Once the scan is over, its song joins the list only on the UI thread, with the notice.
        for (int i = 0; i < 2000 && ShadowMediaScannerConnection.getSavedPaths().size() < 3; i++) {
            // Polls in real time, for up to twenty seconds, until the scanner has recorded all
            // three files.
            Thread.sleep(10);
        }
        // Still empty, because the new row waits on the main looper until idle runs it.
        assertEquals(0, list.downloads.size());
        Screens.idle();
        assertEquals(1, list.downloads.size());
        File ours = new File(Environment.getExternalStorageDirectory(), "Music/ours.mp3");
        View row = list.rcvListVideos.getChildAt(0);
        AdapterYourDownloadsList.VHAdapter holder = (AdapterYourDownloadsList.VHAdapter) list.rcvListVideos.getChildViewHolder(row);
        // The row's name is the path relative to external storage.
        assertEquals("Music/ours.mp3", holder.txtNameVideoList.getText().toString());

        row.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The song plays through a view intent of type audio/mp3 on the file's URI.
        assertEquals("audio/mp3", play.getType());
        assertEquals(Uri.fromFile(ours), play.getData());

        holder.btnShareSong.performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent that streams the same file.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(ours), share.getParcelableExtra(Intent.EXTRA_STREAM));

        holder.btnInfoSong.performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        // The info button shows the file's full path.
        assertEquals("Path: " + ours.getAbsolutePath(), shadowOf(info).getMessage().toString());

        Screens.tap(list, R.id.btnOptionsYourDownloads);
        Screens.tap(list, R.id.btnOptionsSearchYourDownloads);
        // The options panel leads to the search screen, and back from the list leads to the menu.
        assertTrue(Screens.next(list) instanceof BusquedaActivity);
        list.onBackPressed();
        assertTrue(Screens.next(list) instanceof MenuActivity);
    }
}
