/*
 * Draws the online leaderboard screen and keeps the player's name and best score in Configuration.
 * The constructor loads the stored best score, name flag and name. enterName shows a text form,
 * and its OK or Cancel lands in commandAction, which saves the name and calls SetScore. SetScore
 * stores a new best and starts a SubmitScoreTask thread, which reads playerName and score from
 * this object. paint draws the rows built by ApplicationMidlet.midlet.leaderBoard, bounded by the
 * static infosize and headed by urAt, both set when LeaderBoard parses a reply.
 */
package com.sm.leaderboard;

import com.sm.CrazyNumbers.ApplicationMidlet;
import com.sm.CrazyNumbers.Configuration;
import com.sm.CrazyNumbers.Constants;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public class DrawLeaderBoard implements CommandListener {

    /**
     * Small system font whose height sets the header band and the row spacing in paint.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    /**
     * The three Configuration keys are shared by GetScore, SetScore and setPlayerName, so reads
     * and writes must use the same strings.
     */
    private String nameKey = "Name";
    private String scoreKey = "BestScore";
    private String nameEnteredKey = "NameEntered";
    /**
     * Package-private so SubmitScoreTask can read it and overwrite it with the encoded name.
     */
    String playerName;
    private int bestScore;
    /**
     * Row count written by LeaderBoard.parseLeaderBoard as it allocates leaderBoardNames, so
     * paint's loop bound matches that array's length.
     */
    public static int infosize;
    /**
     * Static copies of the canvas size, filled in by the constructor; a paint before any instance
     * is built sees 0 for both.
     */
    public static int SW;
    public static int SH;

    public DrawLeaderBoard(int height) {
        SW = Constants.CANVAS_WIDTH;
        SH = Constants.CANVAS_HEIGHT;
        System.out.println("SW=" + SW);
        System.out.println("SH=" + SH);
        // A failure in GetScore is swallowed, for example NumberFormatException from a stored
        // value that isn't a number, and the fields keep their defaults.
        try {
            GetScore();
        } catch (Exception e) {
        }
    }

    /**
     * y is the top of the first data row, and the header is drawn 50 px above it. With y = 100 and
     * a 12 px font, the yellow band covers 50 to 67, the column labels sit at 67 and the rows
     * start at 100.
     */
    public void paint(Graphics g, int y) {
        int fontHeight = font.getHeight();
        int infoYpos = y;
        y = y - 50;
        g.setColor(0xe0ffff);
        g.fillRect(0, 0, SW, SH);
        g.setColor(255, 255, 0);
        g.fillRect(0, y, SW, fontHeight + 5);
        g.setColor(0, 0, 0);
        // Header x positions are percentages of the width: on a 240 px screen the position text
        // starts at 48, Score at 96 and Country at 168.
        g.drawString("You Are At:" + LeaderBoard.urAt, (SW * 20) / 100, y + 2, 0);
        g.drawString(":Name:", 3, (y + fontHeight + 5), 0);
        g.drawString(":Score:", (SW * 40) / 100, (y + fontHeight + 5), 0);
        g.drawString(":Country:", (SW * 70) / 100, (y + fontHeight + 5), 0);
        g.setColor(0, 0, 0);
        for (int i = 0; i < infosize; i++) {
            if (ApplicationMidlet.midlet.leaderBoard != null) {
                // Screens under 240 px tall get plain rows that step by the font height; taller
                // screens put each row on a blue strip and add 7 px, so a 12 px font steps 12 px
                // or 19 px.
                if (SH < 240) {
                    g.setColor(0x000000);
                    g.drawString("" + ApplicationMidlet.midlet.leaderBoard.leaderBoardNames[i], 5, infoYpos, Graphics.TOP | Graphics.LEFT);
                    infoYpos += fontHeight;
                } else {
                    g.setColor(0x1e90ff);
                    g.fillRect(0, infoYpos - 1, SW, fontHeight + 3);
                    g.setColor(0x000000);
                    g.drawString("" + ApplicationMidlet.midlet.leaderBoard.leaderBoardNames[i], 5, infoYpos, Graphics.TOP | Graphics.LEFT);
                    infoYpos += fontHeight + 7;
                }
            }
        }
    }

    /**
     * An empty stored string leaves the field as it was, which is 0 on first run; stored text that
     * isn't numeric throws NumberFormatException to the caller.
     */
    public void GetScore() {
        String bestScoreStr = Configuration.Get(scoreKey);
        String nameEnteredStr = Configuration.Get(nameEnteredKey);
        playerName = Configuration.Get(nameKey);
        if (bestScoreStr.length() > 0) {
            bestScore = Integer.parseInt(bestScoreStr);
        }
        if (nameEnteredStr.length() > 0) {
            nameEntered = Integer.parseInt(nameEnteredStr);
        }
    }

    /**
     * Keeps ASCII letters, digits and - _ . *, turns a space into '+', and drops every other
     * character, so "Jo Ann!" becomes "Jo+Ann".
     */
    public static String urlEncode(String s) {
        StringBuffer sbuf = new StringBuffer();
        int len = s.length();
        for (int i = 0; i < len; i++) {
            int ch = s.charAt(i);
            if ('A' <= ch && ch <= 'Z') {
                sbuf.append((char) ch);
            } else if ('a' <= ch && ch <= 'z') {
                sbuf.append((char) ch);
            } else if ('0' <= ch && ch <= '9') {
                sbuf.append((char) ch);
            } else if (ch == ' ') {
                sbuf.append('+');
            } else if (ch == '-' || ch == '_'
                    || ch == '.' || ch == '*') {
                sbuf.append((char) ch);
            }
        }
        return sbuf.toString();
    }

    /**
     * Percent-escapes the eleven characters listed below and copies all others unchanged, so "a
     * b&c" becomes "a%20b%26c". SubmitScoreTask encodes the player name with this method.
     */
    public static String urlEncode1(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case ' ':
                    sb.append("%20");
                    break;
                case '<':
                    sb.append("%3C");
                    break;
                case '>':
                    sb.append("%3E");
                    break;
                case '-':
                    sb.append("%2D");
                    break;
                case '/':
                    sb.append("%2F");
                    break;
                case ':':
                    sb.append("%3A");
                    break;
                case '&':
                    sb.append("%26");
                    break;
                case '=':
                    sb.append("%3D");
                    break;
                case '#':
                    sb.append("%23");
                    break;
                case '?':
                    sb.append("%3F");
                    break;
                case '+':
                    sb.append("%2B");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
    /**
     * Last score passed to enterName or SetScore; SubmitScoreTask reads it when it sends the
     * score.
     */
    int score;

    /**
     * Submits only on a strict improvement. With a best of 120, a score of 150 stores "150",
     * updates bestScore and starts the submit thread, while a second 120 does nothing. The network
     * call runs on its own thread, not on the caller's.
     */
    public void SetScore(int score) {
        this.score = score;
        if (bestScore < this.score) {
            Configuration.Set(scoreKey, "" + this.score);
            bestScore = this.score;
            new Thread(new SubmitScoreTask(this)).start();
        }
        // The flag is written only when it is 1; a 0 is never stored here.
        if (nameEntered == 1) {
            Configuration.Set(nameEnteredKey, "" + nameEntered);
        }
    }
    private Command okCommand;
    private Command cancelCommand;
    private Form nameForm;
    private TextField nameField;

    /**
     * commandAction calls this before SetScore, so the stored name is the raw typed text, saved
     * before SubmitScoreTask replaces the field with its encoded form.
     */
    public void setPlayerName() {
        Configuration.Set(nameKey, "" + playerName);
    }

    /**
     * The score is kept before the form appears, so the SetScore(score) in commandAction submits
     * this value once a name is typed. The text field accepts at most 12 characters.
     */
    public void enterName(int score) {
        this.score = score;
        System.out.println("come in Enter Name");
        nameForm = new Form("");
        nameField = new TextField("Enter Name", "", 12, TextField.ANY);
        okCommand = new Command("Ok", Command.OK, 2);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        nameForm.append(nameField);
        nameForm.addCommand(okCommand);
        nameForm.addCommand(cancelCommand);
        nameForm.setCommandListener(this);
        ApplicationMidlet.midlet.display.setCurrent(nameForm);
    }

    public void advertisementsCallBack(int i) {
    }

    public void doRepaint() {
    }

    /**
     * Set to 1 once a non-empty name is accepted and to 0 on an empty one; GetScore also loads it
     * from storage.
     */
    private int nameEntered;

    public int IsNameEntered() {
        return nameEntered;
    }

    /**
     * Commands are matched by identity against the objects created in enterName, so this needs
     * enterName to have run first.
     */
    public void commandAction(Command c, Displayable d) {
        if (c != null) {
            if (c == okCommand) {
                playerName = nameField.getString();
                // An empty name saves nothing and submits no score.
                if (playerName.length() == 0) {
                    nameEntered = 0;
                } else {
                    setPlayerName();
                    nameEntered = 1;
                    SetScore(score);
                }
                // Both OK and Cancel return to the main canvas through the same two calls in the
                // same order.
                ApplicationMidlet.midlet.frozenCanvas.callAFName();
                ApplicationMidlet.midlet.callMainCanvas();
            } else if (c == cancelCommand) {
                ApplicationMidlet.midlet.frozenCanvas.callAFName();
                ApplicationMidlet.midlet.callMainCanvas();
            }
        }
        // The form references are dropped so the next enterName builds fresh ones.
        nameField = null;
        nameForm = null;
    }
}
