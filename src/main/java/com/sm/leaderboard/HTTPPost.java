/*
 * Makes the blocking HTTP calls behind the leaderboard through one lazily created shared instance.
 * getLeaderBoard fetches the top ten scores as UTF-8 text for LeaderBoard to parse. submitScore
 * sends one score with the app and device identifiers taken from ApplicationMidlet. HttpByPost
 * posts two request headers and returns one response header. Each method reads the whole body and
 * closes the input stream, output stream and connection in a finally block, and the two static URL
 * fields keep the last query built by each score call.
 */
package com.sm.leaderboard;

import com.sm.CrazyNumbers.ApplicationMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HTTPPost {

    /**
     * Endpoint used only by HttpByPost.
     */
    private String url = "http://ads.example/vAppAdsController";
    /**
     * Overwritten on every call to submitScore and getLeaderBoard respectively.
     */
    public static String saveScoreBaseURL;
    public static String getScoreBaseURL;

    public HTTPPost() {
    }
    private static HTTPPost instance;

    /**
     * Builds the single instance on first use and returns the same one afterwards.
     */
    public static HTTPPost instance() {
        try {
            if (instance == null) {
                instance = new HTTPPost();
            }
        } catch (Exception e) {
        }

        return instance;
    }

    /**
     * Sends the app id and a request code as headers, reads the body into a buffer that is not
     * used, and returns the named response header, which HttpConnection gives as null when it is
     * absent. Any Throwable is rethrown unchanged through sneakyThrow, so an IOException reaches
     * callers without a throws clause.
     */
    public String HttpByPost() {
        try {
            HttpConnection hc = null;
            InputStream is = null;
            OutputStream os = null;
            StringBuffer buff = null;
            try {
                String appId = "YOUR_APP_ID";
                hc = (HttpConnection) Connector.open(url);
                hc.setRequestMethod(HttpConnection.POST);
                hc.setRequestProperty("smAppId", appId);
                hc.setRequestProperty("RequestCode", "get");
                os = hc.openOutputStream();
                buff = new StringBuffer();
                int ch;
                is = hc.openDataInputStream();
                while ((ch = is.read()) != -1) {
                    buff.append((char) ch);
                }
                String enabled = hc.getHeaderField("VservAppAdsEnabled");
                return enabled;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (hc != null) {
                    hc.close();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getLeaderBoard() throws IOException {
        HttpConnection hc = null;
        InputStream is = null;
        OutputStream os = null;
        StringBuffer buff = null;
        try {
            String appId = ApplicationMidlet.leaderBoardId;
            String deviceid = ApplicationMidlet.uniqueID;
            // The app id gets an "SM" prefix and the query asks for ten rows at level 0 in
            // descending order; both ids are concatenated without encoding.
            String urlLeader = "http://scores.example/smleaderboard/GetScore?smAppId=SM" + appId + "&limit=10&deviceId=" + deviceid + "&level=0&order=DESC";
            System.out.println(" URLLEar " + urlLeader);
            getScoreBaseURL = urlLeader;
            hc = (HttpConnection) Connector.open(urlLeader);
            hc.setRequestMethod(HttpConnection.GET);
            os = hc.openOutputStream();
            buff = new StringBuffer();
            int ch;
            is = hc.openDataInputStream();
            // Decodes the reply as UTF-8 so non-ASCII names arrive as proper chars; the other two
            // methods cast each raw byte to a char.
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            while ((ch = reader.read()) != -1) {
                buff.append((char) ch);
            }
            // IOException is not caught here and reaches LeaderBoard, which prints it; the finally
            // block still closes everything.
            return buff.toString();
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (hc != null) {
                hc.close();
            }
        }
    }

    public String submitScore(String plyrName, String score) {
        try {
            HttpConnection hc = null;
            InputStream is = null;
            OutputStream os = null;
            StringBuffer buff = null;
            try {
                String appId = ApplicationMidlet.leaderBoardId;
                String deviceid = ApplicationMidlet.uniqueID;
                // Name and score are inserted as given, so the caller passes an already encoded
                // name, as SubmitScoreTask does with urlEncode1.
                String urlLeader = "http://scores.example/smleaderboard/SaveScore?smAppId=SM" + appId + "&name=" + plyrName + "&deviceId=" + deviceid + "&score=" + score + "&level=0&comment=j2me";
                System.out.println(" URLLEar " + urlLeader);
                saveScoreBaseURL = urlLeader;
                hc = (HttpConnection) Connector.open(urlLeader);
                hc.setRequestMethod(HttpConnection.POST);
                os = hc.openOutputStream();
                buff = new StringBuffer();
                int ch;
                is = hc.openDataInputStream();
                while ((ch = is.read()) != -1) {
                    buff.append((char) ch);
                }
                System.out.println(plyrName + "'s Birthday is " + buff.toString());
                return buff.toString();
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (hc != null) {
                    hc.close();
                }
            }
        } catch (Exception ex) {
        }
        // Every exception is discarded, and on failure the name itself comes back instead of a
        // response body.
        return plyrName;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
