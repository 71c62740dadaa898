/*
 * Background task that downloads the file at its first URL argument into the sound file that
 * AppHelper resolves from the URL's last path segment. It copies the data in 1 KB chunks and
 * publishes percent progress as it goes. Both success and any exception end the task with a null
 * result.
 */
package com.apps.just4laughs.utils;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadSoundFile extends AsyncTask<String, Integer, String> {



    @Override
    protected String doInBackground(String... sUrl) {
        try {
            URL url = new URL(sUrl[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();


            // download the file
            InputStream input = new BufferedInputStream(url.openStream());

            // Keeps everything after the last '/'. A URL ending in /sounds/laugh.mp3 gives
            // laugh.mp3, and a string with no '/' is kept whole because lastIndexOf returns -1 and
            // adding 1 gives 0.
            String soundName = sUrl[0].substring( sUrl[0].lastIndexOf('/')+1);
            OutputStream output = new FileOutputStream(AppHelper.getInstance().getSoundFile(soundName));

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }


            output.flush();
            output.close();
            input.close();


        return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }


}
