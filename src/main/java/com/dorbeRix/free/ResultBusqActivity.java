/*
 * Shows search results for the query passed in the busq extra. On create it shows a banner, may
 * show an interstitial, starts SearchTask to query SearchApi in the background, and gives the list
 * a vertical layout. When the task ends, the videos list backs a new AdapterResultBusq with this
 * activity as click and touch listener. Tapping a row opens DescargarActivity with that result as
 * JSON, and touching a row hides the options panel. The options panel offers search, settings and
 * home; settings can store a new pathToSave chosen in the directory chooser.
 */
package com.dorbeRix.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.dorbeRix.free.core.youtube.SearchApi;
import com.dorbeRix.free.core.youtube.SearchResult;
import com.dorbeRix.free.adv.clases.ClaseAnuncios;

import java.util.ArrayList;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;

import org.json.JSONException;

public class ResultBusqActivity extends ClaseAnuncios implements View.OnClickListener,View.OnTouchListener {

    ArrayList<SearchResult> videos;

    @Bind(R.id.rcvListVideos) RecyclerView rcvListVideos;
    @Bind(R.id.frOptionsResultBusq) FrameLayout frOptions;
    @Bind(R.id.hueco_banner) LinearLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_busq);
        ButterKnife.bind(this);

        showBanner(banner);

        // Same flag handling as in MenuActivity: when set, show an interstitial and clear the
        // flag; otherwise set it so the next screen shows one.
        if ( MainActivity.interstitialShown){
            showInterstitial(this);
            MainActivity.interstitialShown=false;
        }
        else
            MainActivity.interstitialShown=true;

        String busq=null;

        if(getIntent().getExtras()!=null){
            busq=getIntent().getExtras().getString("busq");
        }

        // Without a busq extra no search runs, and the list never gets an adapter.
        if(busq!=null){
            new SearchTask().execute(busq);
        }
        // Set synchronously, so the layout manager is in place before SearchTask's onPostExecute,
        // which runs later on the UI thread, installs the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvListVideos.setLayoutManager(linearLayoutManager);

    }

    /**
     * The adapter calls this for a tapped row. getChildAdapterPosition maps the row view back to
     * its index, so videos must be the same list the adapter shows. Gson turns the result into a
     * string extra.
     */
    @Override
    public void onClick(View v) {
        SearchResult videoSel= videos.get(rcvListVideos.getChildAdapterPosition(v));
        Intent for_downloading= new Intent(ResultBusqActivity.this,DescargarActivity.class);
        for_downloading.putExtra("videoSel",new Gson().toJson(videoSel));
        startActivity(for_downloading);
    }

    @Override
    public void onBackPressed() {
        MainActivity.interstitialShown=false;
        Intent for_search= new Intent(ResultBusqActivity.this,BusquedaActivity.class);
        startActivity(for_search);
        finish();
    }

    /**
     * Toggles between GONE and VISIBLE; a panel in INVISIBLE state matches neither branch and
     * stays as it is.
     */
    @OnClick(R.id.btnOptionsResultBusq)
    public void doOptions(){
        if ( frOptions.getVisibility() == View.GONE ){
            frOptions.setVisibility(View.VISIBLE);
        } else if ( frOptions.getVisibility() == View.VISIBLE ){
            frOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the row still receives the event after the
     * panel is hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(frOptions.getVisibility()==View.VISIBLE){
            frOptions.setVisibility(View.GONE);
        }
        return false;
    }

    @OnClick(R.id.btnOptionsSearchResultBusq)
    public void doSearch(){
        Intent for_search= new Intent(ResultBusqActivity.this,BusquedaActivity.class);
        startActivity(for_search);
        finish();
    }

    @OnClick(R.id.btnOptionsSettingsResultBusq)
    public void doSettings(){
        SettingsDialog settingsDialog= new SettingsDialog(this,R.style.UserDialog2);
        settingsDialog.setListener(new SettingsDialog.DownloadLocationListener() {
            @Override
            public void onDownloadLocationClick() {
                final Intent chooserIntent = new Intent(ResultBusqActivity.this, DirectoryChooserActivity.class);
                chooserIntent.putExtra("initial_directory",
                        Environment.getExternalStorageDirectory().getAbsolutePath());
                chooserIntent.putExtra("directory_name", "MP3Downloader");
                startActivityForResult(chooserIntent, 1);
            }
        });
        settingsDialog.show();
    }

    @OnClick(R.id.btnOptionsHomeResultBusq)
    public void doHome(){
        Intent for_main= new Intent(ResultBusqActivity.this,MainActivity.class);
        startActivity(for_main);
        finish();
    }

    /**
     * Only request 1 with a selected directory overwrites pathToSave; any other result keeps the
     * stored path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
                SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
                prefs.edit().putString("pathToSave",data.getStringExtra("selected_dir")).commit();
            }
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

    private class SearchTask extends AsyncTask<String,String,Void>{
        @Override
        protected Void doInBackground(String... params) {
            try {
                videos= SearchApi.search(params[0].replace(" ", "+")); //Hacemos búsqueda en el Api
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        /**
         * Runs on the UI thread after the search, so the adapter is built from the videos written
         * by the background thread.
         */
        protected void onPostExecute (Void result){
            super.onPostExecute(result);

            AdapterResultBusq adpLvideos= new AdapterResultBusq(ResultBusqActivity.this, videos);
            adpLvideos.setClickListener(ResultBusqActivity.this);
            adpLvideos.setTouchListener(ResultBusqActivity.this);
            rcvListVideos.setAdapter(adpLvideos);
        }
    }

}
