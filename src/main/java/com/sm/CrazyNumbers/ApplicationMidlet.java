/*
 * Sets the game up once, when the platform first starts it. It reads the title, description,
 * vendor and leader board id from the app properties, keeps a device id across runs, builds the
 * leader board and the canvas, and shows the canvas. The static midlet field lets other classes
 * reach the display and the leader board, and destroyApp saves the game in progress.
 */
package com.sm.CrazyNumbers;

import com.sm.leaderboard.LeaderBoard;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 *
 * @info The MIDlet: reads the app properties, makes the device id, the leader board and the game
 * canvas
 */
public class ApplicationMidlet extends MIDlet {

    public static ApplicationMidlet midlet;
    public static String leaderBoardId;
    public static String uniqueID;
    public Display display;
    public LeaderBoard leaderBoard;
    public FrozenCanvas frozenCanvas;

    public ApplicationMidlet() {
        // Set before startApp runs, so ApplicationMidlet.midlet is non-null as soon as the
        // platform has made the MIDlet.
        midlet = this;
    }

    protected void startApp() {
        // startApp can run again after a pause; the null check keeps setup to the first call, and
        // later calls only show the canvas again.
        if (frozenCanvas == null) {
            display = Display.getDisplay(this);
            ConfigValue.title = getAppProperty("MIDlet-Name");
            ConfigValue.subtitle = getAppProperty("MIDlet-Description");
            ConfigValue.developer = getAppProperty("MIDlet-Vendor");
            leaderBoardId = getAppProperty("LeaderBoard-Id");
            uniqueID = Configuration.Get("DeviceId");
            // Configuration.Get gives an empty string for a missing key, so an empty id means a
            // first run; the new id (milliseconds followed by a number below 1000000) is stored
            // and reused from then on.
            if (uniqueID.length() == 0) {
                uniqueID = System.currentTimeMillis() + "" + new Random().nextInt(1000000);
                Configuration.Set("DeviceId", uniqueID);
            }
            leaderBoard = new LeaderBoard();
            frozenCanvas = new FrozenCanvas();
        }
        callMainCanvas();
    }

    public void callMainCanvas() {
        display.setCurrent(frozenCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        frozenCanvas.saveGame();
    }
}
