/*
 * Holds one search hit's id, title, description, channel and thumbnail, and derives from them its
 * watch URL and the two text lines of its results row.
 */
package com.dorbeRix.free.core.youtube;

/**
 * One video of a search. Plain fields, so Gson carries it from screen to screen.
 */
public class SearchResult {

    private String videoId;
    private String title;
    private String description;
    /**
     * Shown only through getInfo.
     */
    private String channelTitle;
    private String thumbnailUrl;

    public SearchResult(String videoId, String title, String description, String channelTitle, String thumbnailUrl) {
        this.videoId = videoId;
        this.title = title;
        this.description = description;
        this.channelTitle = channelTitle;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        // AudioDownloader hands this URL to the converter, so the video id alone decides which
        // audio is fetched.
        return "https://www.youtube.com/watch?v=" + videoId;
    }

    /** The row's first line in the results list. */
    public String getName() {
        return title;
    }

    /** The row's second line: the channel that published the video. */
    public String getInfo() {
        return channelTitle;
    }
}
