/*
 * Shows today's and yesterday's fastest winners, fetched from a server, with a reward image that
 * depends on whether the player has just won. onCreate reads the stored player ID, and also the
 * winning time in milliseconds when the "winner" flag is 1. BackgroundTask posts both values on a
 * worker thread, and its onPostExecute parses the JSON reply on the UI thread and fills the two
 * text views. Times arrive as millisecond counts and timeset renders them as hh:mm:ss. An
 * interstitial ad is loaded at start and shown, if it is ready, when the player leaves through
 * pagain.
 */
package com.jalvolix.games.ludosixplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class finalwinner extends AppCompatActivity {
    TextView winnerdata,todaydata;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Winning time in milliseconds; it stays 0 unless the "winner" flag is 1, so a player who did
     * not win submits 0.
     */
    int winnertime=0;
    ProgressDialog pd;
    int id=0;
    /**
     * Filled from the server reply. The empty defaults for ttime and ytime are what keep the time
     * views hidden when the reply lacks them.
     */
    String twinner="",ttime="",ywinner="",ytime="",coins="0";
    ImageView reward;
    private InterstitialAd interstitial;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_finalwinner);
        pref = getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
        pd=new ProgressDialog(this);
        winnerdata=findViewById(R.id.winnerdata);
        todaydata=findViewById(R.id.todaydata);
        id=pref.getInt("ID",0);
        reward=findViewById(R.id.give);
        // The same flag picks the reward image and decides whether a real time is sent with the
        // request.
        if (pref.getInt("winner",0) == 1){
            winnertime = pref.getInt("wtime",0);
            reward.setBackgroundResource(R.drawable.highscoreass);
        }else{
            reward.setBackgroundResource(R.drawable.fivecoins);
        }
        // The request runs off the UI thread, and the progress dialog shown in onPreExecute stays
        // up until onPostExecute dismisses it.
        BackgroundTask backgroundTask=new BackgroundTask();
        backgroundTask.execute();
        AdRequest request = new AdRequest.Builder().build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitial.loadAd(request);
    }
    final int activityflag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The immersive flags are applied again each time the window regains focus, because
            // onCreate sets only the hide flags once.
            getWindow().getDecorView().setSystemUiVisibility(activityflag);
        }
    }

    /**
     * Shows the ad only if it has already loaded. The listener covers a load that finishes after
     * this call, but the activity is finished straight away either way.
     */
    public void pagain(View view)   {
        displayInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
        finish();
    }

    /**
     * Example: 3723000 ms gives 3723 s, so seconds 3, minutes 2 and hours 1, which prints
     * "01:02:03". Hours are not wrapped, so 100 hours or more prints with three digits.
     */
    public String timeset(int miliseconds)
    {
        int seconds = (miliseconds/1000)%60 ;
        int minutes = ((miliseconds/1000)/60)%60;
        int hours= ((miliseconds/1000)/60)/60;
        String ss=String.valueOf(seconds);
        String mm=String.valueOf(minutes);
        String hh=String.valueOf(hours);
        if (seconds<10)
            ss="0"+String.valueOf(seconds);
        if (minutes<10)
            mm="0"+String.valueOf(minutes);
        if (hours<10)
            hh="0"+String.valueOf(hours);
        return hh+":"+mm+":"+ss;
    }

    /**
     * onCreate uses the no-argument constructor, so ctx stays null.
     */
    class BackgroundTask extends AsyncTask<Void,Void,String> {
        Context ctx;
        BackgroundTask(Context ctx){
            this.ctx=ctx;
        }
        public BackgroundTask(){}
        @Override
        protected void onPreExecute() {
            pd.setMessage("Loading\nCategories");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url=new URL("http://ludoserver.example/ludosix/date.php");
                HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // The form-encoded body looks like "id=42&wtime=3723000".
                String data = URLEncoder.encode("id","UTF-8")+"="+URLEncoder.encode(String.valueOf(id),"UTF-8")+"&"+
                        URLEncoder.encode("wtime","UTF-8")+"="+URLEncoder.encode(String.valueOf(winnertime),"UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                // getInputStream sends the request and throws IOException on an HTTP error status.
                // That lands in the catch below, and the task then returns null.
                InputStream inputStream=httpURLConnection.getInputStream();
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder=new StringBuilder();
                String line;
                while ((line=bufferedReader.readLine())!=null)
                {
                    // Lines are joined with newlines, and the trailing one is trimmed by the
                    // return.
                    stringBuilder.append(line+"\n");

                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return stringBuilder.toString().trim();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }  catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            // Starting from an empty object means a null or unparsable reply still reaches the
            // field reads, which then throw and leave the defaults in place.
            JSONObject jsonObject= new JSONObject();
            try {
                if (s != null)
                    jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // All five reads share one try, so the first missing field stops the rest. For
            // example, a reply without "ytime" still sets ttime and twinner, but ytime stays empty
            // and the check below hides both times.
            try {
                ttime=jsonObject.getString("ttime");
                twinner=jsonObject.getString("twinner");
                ytime=jsonObject.getString("ytime");
                ywinner=jsonObject.getString("ywinner");
                coins=jsonObject.getString("coins");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No reply, or one without both times: the times stay hidden.
            if (!ttime.isEmpty() && !ytime.isEmpty()) {
                // parseInt expects each time to be a whole millisecond count sent as text.
                todaydata.setText(twinner+"\n("+timeset(Integer.parseInt(ttime))+")");
                winnerdata.setText(ywinner+"\n("+timeset(Integer.parseInt(ytime))+")");
                todaydata.setVisibility(View.VISIBLE);
                winnerdata.setVisibility(View.VISIBLE);
            }
            // Reached on every path, so the dialog closes whether or not the reply was usable.
            pd.dismiss();
        }

    }
    /**
     * Does nothing while the ad is still loading.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music restarts on resume only when the "sound" setting is 1; this screen never stops it
        // when paused or stopped.
        if (pref.getInt("sound",0) == 1){
            startService(new Intent(getBaseContext(),MusicService.class));
        }
    }
}
