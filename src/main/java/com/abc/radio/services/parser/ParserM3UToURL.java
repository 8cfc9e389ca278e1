/*
 * Downloads a playlist over HTTP and pulls one stream URL out of it. For type "m3u", parse returns
 * the first line that contains "http", unchanged. For any type other than "m3u" and "m3u8", it
 * returns that line trimmed to start at its first "http". It returns null when no line matches, or
 * when the URL is malformed or the connection or read fails.
 */
package com.abc.radio.services.parser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParserM3UToURL {

    /**
     * type must be non-null, because type.equals is called on it. The method opens the connection
     * itself and reads the response line by line.
     */
    public static String parse(String m3uurl, String type) {
        try {
            StringBuffer buffer;

            URL url;

            HttpURLConnection urlConnection = null;

            BufferedReader reader;

            InputStream inputStream = null;

            url = new URL(m3uurl);

            urlConnection = (HttpURLConnection) url.openConnection();

            inputStream = urlConnection.getInputStream();

            String line;

            reader = new BufferedReader(new InputStreamReader(inputStream));

            buffer = new StringBuffer();

            if(type.equals("m3u")) {
                while ((line = reader.readLine()) != null) {
                    // contains matches anywhere in the line, so any text before the URL stays in
                    // the returned string; the last branch below trims it off instead.
                    if (line.contains("http")) {
                        urlConnection.disconnect();
                        reader.close();
                        inputStream.close();
                        return line;
                    } else {
                        buffer.append(line);
                    }
                }
            }else if(type.equals("m3u8")){
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    HashMap<String, Integer> onlineTracks = new HashMap<>();
                    String line1;
                    Pattern p = Pattern.compile("\\d+");
                    while ((line1 = br.readLine()) != null) {
                        if (line1.equals("#EXTM3U"))
                            onlineTracks = new HashMap<>();
                        else if (line1.contains("#EXTINF")) {
                            Matcher m = p.matcher(line1);
                            m.find();
                            onlineTracks.put(br.readLine(), Integer.parseInt(m.group(0)));
                        }
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else{
                while ((line = reader.readLine()) != null) {
                    if (line.contains("http")) {
                        urlConnection.disconnect();
                        reader.close();
                        String myline = "http" + line.split("http")[1];
                        Log.e("line", myline);
                        return myline;
                    } else {
                        buffer.append(line);
                    }
                }
            }
            // Reached only when no line matched in the chosen branch, so the method goes on to
            // return null.
            urlConnection.disconnect();
            reader.close();
            inputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
