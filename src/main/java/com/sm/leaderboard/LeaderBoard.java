/*
 * Fetches the leaderboard through HTTPPost and turns the JSON reply into fixed-width text rows for
 * DrawLeaderBoard.paint. The constructor and callLB run the same fetch and parse, and network
 * errors are printed. Parsing writes three shared values: this object's row array, the static urAt
 * and DrawLeaderBoard.infosize.
 */
package com.sm.leaderboard;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import javax.microedition.lcdui.Font;

public class LeaderBoard {

    /**
     * One row per entry: name, score and country, each fitted to 90 px and joined by two spaces.
     */
    public String leaderBoardNames[];
    /**
     * Player position shown by paint; it starts as "0" and becomes "" if the reply lacks the
     * field.
     */
    public static String urAt = "0";
    /**
     * Used only to measure widths in fitToWidth, while paint draws the rows with its own small
     * system font.
     */
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN,
            Font.SIZE_LARGE);

    public LeaderBoard() {
        try {
            String stng = HTTPPost.instance().getLeaderBoard();
            System.out.println("stng" + stng);
            parseLeaderBoard(stng);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void callLB() {
        try {
            String stng = HTTPPost.instance().getLeaderBoard();
            System.out.println("stng" + stng);
            parseLeaderBoard(stng);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects a root object whose "score" field holds text that is parsed again as an array, plus
     * a "user-position" field. urAt is set before the array parse, so if "score" is missing, the
     * parse of "" throws JSONException and the old rows stay next to a new empty urAt.
     */
    private void parseLeaderBoard(String stng) {
        try {
            System.out.println("parseJson " + stng);
            JSONObject rootJSON = new JSONObject(stng);
            String scores = getField("score", rootJSON);
            urAt = getField("user-position", rootJSON);
            JSONArray scoreArray = new JSONArray(scores);
            // Allocating the array and setting infosize in one expression keeps paint's loop bound
            // equal to the array length.
            leaderBoardNames = new String[DrawLeaderBoard.infosize = scoreArray.length()];
            for (int i = 0; i < scoreArray.length(); i++) {
                JSONObject scoreJSON = scoreArray.getJSONObject(i);
                String level = getField("level", scoreJSON);
                String name = getField("name", scoreJSON);
                String score = getField("score", scoreJSON);
                String comment = getField("comment", scoreJSON);
                String datetime = getField("datetime", scoreJSON);
                String country = getField("country", scoreJSON);
                String scoreLine = fitToWidth(name) + "  " + fitToWidth(score)+"  " + fitToWidth (country);
                System.out.println("onLine  " + scoreLine);
                leaderBoardNames[i] = scoreLine;

            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    // Pads a short string with spaces, or trims a long one, towards a width of 90 pixels
    private String fitToWidth(String stng) {
        int sw = 0;
        try {
            sw = font.stringWidth(stng);
            // The padding loop appends one space per pass until the width reaches 90 px; an empty
            // string fails k < length at once and is returned empty.
            if (sw < 90) {
                int k = 0;
                while(k < stng.length() && (sw = font.stringWidth(stng)) < 90){
                    stng = stng + " ";
                    k++;
                }
            } else{
                // Shrinking cuts the text to at most 11 characters on the first pass, then one
                // fewer per pass, until it is no wider than 90 px; any exception returns the text
                // as it stood.
                int j = Math.min(12, stng.length());
                int k = 0;
                while(k < stng.length() && (sw = font.stringWidth(stng)) > 90){
                    j--;
                    stng = stng.substring(0, j);
                    k++;
                }
               
            }
            return stng;
        } catch (Exception e) {
        }
        return stng;

    }

    /**
     * Any failure, including a missing key, yields "" rather than an exception.
     */
    private static String getField(String field, JSONObject obj) {
        String value = "";
        try {

            value = obj.getString(field);

        } catch (Exception ex) {
        }
        return value;
    }
}
