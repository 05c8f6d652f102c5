/*
 * Requests one page of at most 25 video results and turns each item's id and snippet into a
 * SearchResult, keeping the order the service returns them in.
 */
package com.dorbeRix.free.core.youtube;

import com.dorbeRix.free.core.net.HttpFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Video search through the YouTube Data API v3.
 */
public class SearchApi {

    private static final String SEARCH_URL = "https://www.googleapis.com/youtube/v3/search"
            + "?part=snippet&type=video&maxResults=25&key=YOUR_YOUTUBE_API_KEY&q=";

    /**
     * words go into the query as they are, so spaces must already be "+". A watch URL finds its
     * video. The list is empty when the service can't be reached.
     */
    public static ArrayList<SearchResult> search(String words) throws JSONException {
        ArrayList<SearchResult> results = new ArrayList<>();
        byte[] response = new HttpFetcher().fetch(SEARCH_URL + words);
        if (response == null) {
            // An unreachable service or an error status gives an empty list, the same as a search
            // with no hits.
            return results;
        }
        // A reply that isn't JSON, or that lacks items, throws JSONException to the caller
        // instead.
        JSONArray items = new JSONObject(new String(response)).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject snippet = item.getJSONObject("snippet");
            // Each item needs all five fields; a single missing field throws and loses the whole
            // list.
            results.add(new SearchResult(item.getJSONObject("id").getString("videoId"),
                    snippet.getString("title"), snippet.getString("description"), snippet.getString("channelTitle"),
                    snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url")));
        }
        return results;
    }
}
