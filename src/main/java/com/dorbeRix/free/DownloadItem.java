/*
 * Holds one song's tags, cover, catalogue link, chosen video and file, and derives the two text
 * lines and the thumbnail of its row in the downloads list. The catalogue lookup fills the tags,
 * the Download button hands the object on as Gson JSON, and the downloads list builds it again
 * from a file found on disk. Gson reads and writes the fields directly, so fields that have only
 * setters, such as the disc and track numbers, still travel in the JSON.
 */
package com.dorbeRix.free;

import com.dorbeRix.free.core.youtube.SearchResult;

import java.io.File;

/**
 * One song: the one being downloaded, filled from the music catalogue and carried between screens
 * with Gson, or one found on disk by its tag.
 */
public class DownloadItem {

    private String title;
    private String artist;
    /**
     * Starts as "" rather than null, so a song with no catalogue match carries an empty album;
     * getInfo also treats null as empty.
     */
    private String album = "";
    private int year;
    private String coverUrl;
    private byte[] cover;
    private String spotifyHref;
    private int discNumber;
    private int discCount;
    private int trackNumber;
    private int trackCount;
    private double popularity;
    private SearchResult video;
    private File file;
    private String audioMetadata;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCover(byte[] cover) {
        this.cover = cover;
    }

    public String getSpotifyHref() {
        return spotifyHref;
    }

    public void setSpotifyHref(String spotifyHref) {
        this.spotifyHref = spotifyHref;
    }

    public void setDiscNumber(int discNumber) {
        this.discNumber = discNumber;
    }

    public void setDiscCount(int discCount) {
        this.discCount = discCount;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }

    public SearchResult getVideo() {
        return video;
    }

    public void setVideo(SearchResult video) {
        this.video = video;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getAudioMetadata() {
        return audioMetadata;
    }

    public void setAudioMetadata(String audioMetadata) {
        this.audioMetadata = audioMetadata;
    }

    /** The row's first line in the downloads list. */
    public String getName() {
        return title;
    }

    /** The row's second line: artist and album, leaving out either when the song has none. */
    public String getInfo() {
        String artist = this.artist == null ? "" : this.artist;
        String album = this.album == null ? "" : this.album;
        // Examples: "Adele" and "25" give "Adele - 25"; "Adele" and "" give "Adele"; both empty
        // give "", so the separator never stands alone.
        return artist.isEmpty() || album.isEmpty() ? artist + album : artist + " - " + album;
    }

    /** A song found on disk has no video, so its row shows no thumbnail. */
    public String getThumbnailUrl() {
        return video == null ? null : video.getThumbnailUrl();
    }
}
