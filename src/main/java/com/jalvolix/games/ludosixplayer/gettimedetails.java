/*
 * Before a timed game, fetches from the server the time the player must beat and their coin
 * balance, then stores that time and starts the game. onCreate shows the locally stored coin count
 * at once and starts BackgroundTask. Its onPostExecute swaps in the server's count, saves the
 * target time under "timeto" and shows it in a digital-style font through timeset. A missing
 * reply, or one without the needed fields, closes the screen. playthegame writes the seat setup
 * and launches MainActivity.
 */
package com.jalvolix.games.ludosixplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class gettimedetails extends AppCompatActivity {
    TextView time,gamecoins;
    int id;
    ProgressDialog pd;

    /**
     * Both values arrive as text: towin is the target time in milliseconds and coins is the
     * balance.
     */
    String towin="0", coins="0";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gettimedetails);
        pref = getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
        pd=new ProgressDialog(this);
        id=pref.getInt("ID",0);
        // onPostExecute runs on the UI thread only after onCreate returns, so time and gamecoins
        // are already found when it uses them, even though the task starts first.
        BackgroundTask backgroundTask=new BackgroundTask();
        backgroundTask.execute();
        time=findViewById(R.id.timmereinner);
        Typeface typeface= Typeface.createFromAsset(getAssets(),"digital.ttf");
        time.setTypeface(typeface);
        gamecoins=findViewById(R.id.usercoins);
        // This local int hides the coins field; it shows the cached balance until the server reply
        // replaces it.
        int coins = pref.getInt("coins",0);
        gamecoins.setText(String.valueOf(coins));
        Toast.makeText(getApplicationContext(),"Game will Exit When not Connected to Internet ",Toast.LENGTH_LONG).show();
    }

    /**
     * Uses the same hh:mm:ss formatting as in finalwinner, but writes the result into the time
     * view instead of returning it.
     */
    public void timeset(int miliseconds)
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
        time.setText(hh+":"+mm+":"+ss);
    }

    final int activityflag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(activityflag);
        }
    }

    class BackgroundTask extends AsyncTask<Void,Void,String> {
        Context ctx;
        BackgroundTask(Context ctx){
            this.ctx=ctx;
        }
        public BackgroundTask(){}
        @Override
        protected void onPreExecute() {
            pd.setMessage("Working");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url=new URL("http://ludoserver.example/ludosix/gettime.php");
                HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // Only the player ID is sent, as "id=<ID>".
                String data = URLEncoder.encode("id","UTF-8")+"="+URLEncoder.encode(String.valueOf(id),"UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream=httpURLConnection.getInputStream();
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder=new StringBuilder();
                String line;
                while ((line=bufferedReader.readLine())!=null)
                {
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
            // With an empty object, a failed or unparsable reply throws on the first getString and
            // takes the exit path below.
            JSONObject jsonObject= new JSONObject();
            try {
                if (s != null)
                    jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                towin=jsonObject.getString("towin");
                coins=jsonObject.getString("coins");
            } catch (JSONException e) {
                // No reply, or one without these fields: the screen exits, as its notice says.
                e.printStackTrace();
                pd.dismiss();
                finish();
                return;
            }
            // commit writes synchronously, so "timeto" is stored before the player can start the
            // game.
            editor.putInt("timeto",Integer.parseInt(towin));
            editor.commit();
            timeset(Integer.parseInt(towin));
            gamecoins.setText(coins);
            pd.dismiss();
        }

    }

    /**
     * Marks seat 1 with 1 and seats 2 to 6 with 2, and names seat 1 from "mainpl" (default
     * "USER"). The commit happens before MainActivity starts, so that screen reads these values.
     */
    public void playthegame(View view) {
        editor.putInt("p1",1);
        editor.putInt("p2",2);
        editor.putInt("p3",2);
        editor.putInt("p4",2);
        editor.putInt("p5",2);
        editor.putInt("p6",2);
        editor.putString("pn1",pref.getString("mainpl","USER"));
        editor.commit();
        startActivity(new Intent(gettimedetails.this, MainActivity.class));
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Music stops whenever this screen pauses and restarts on resume if "sound" is 1.
        stopService(new Intent(getBaseContext(),MusicService.class));
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (pref.getInt("sound",0) == 1){
            startService(new Intent(getBaseContext(),MusicService.class));
        }
    }
}
