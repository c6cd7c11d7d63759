/*
 * Checks the leader board against the score server: the order of rows and the device's place, an
 * empty board when no server answers, the header returned by the ad check, and how the stored best
 * score is kept apart from the name flag through the name form.
 */
package com.sm.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sm.CrazyNumbers.ApplicationMidlet;
import com.sm.CrazyNumbers.Configuration;
import com.sm.CrazyNumbers.HeadlessMidlet;

import java.net.URL;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;

public class LeaderBoardTest {

    @After
    public void ownBoardEnds() {
        // Tests that point leaderBoardId at a board of their own have the shared static value put
        // back here.
        ApplicationMidlet.leaderBoardId = "1001";
    }

    @Test
    public void theBoardListsTheBestFirstWithTheDevicePlace() throws Exception {
        ApplicationMidlet midlet = HeadlessMidlet.start();
        ApplicationMidlet.leaderBoardId = "board";
        // One score is sent with this device's id, the other straight to the SaveScore URL with
        // another device id; the proxy routes that request to the server whatever the host.
        HTTPPost.instance().submitScore("Cy", "100");
        new URL("http://scores.example/smleaderboard/SaveScore?smAppId=SMboard&name=Bob&deviceId=other&score=300&level=0&comment=j2me").openStream().close();
        midlet.leaderBoard.callLB();
        assertEquals(2, midlet.leaderBoard.leaderBoardNames.length);
        assertTrue(midlet.leaderBoard.leaderBoardNames[0].startsWith("Bob"));
        assertTrue(midlet.leaderBoard.leaderBoardNames[1].startsWith("Cy"));
        // urAt is the device's place on the board: second, behind the other device's 300.
        assertEquals("2", LeaderBoard.urAt);
    }

    @Test
    public void noServerGivesAnEmptyBoard() throws Exception {
        HeadlessMidlet.start();
        String port = System.getProperty("http.proxyPort");
        // Nothing listens on a fresh free port, so every request fails; the proxy port is put back
        // in finally so later tests reach the server again.
        System.setProperty("http.proxyPort", "" + HeadlessMidlet.freePort());
        try {
            // A LeaderBoard built while no server answers leaves leaderBoardNames null.
            assertNull(new LeaderBoard().leaderBoardNames);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void theAdCheckReturnsTheServerHeader() throws Exception {
        HeadlessMidlet.start();
        // The server answers the ad path with an enabled header, which HttpByPost returns.
        assertEquals("true", HTTPPost.instance().HttpByPost());
    }

    @Test
    public void theBestScoreIsKeptApartFromTheNameFlag() throws Exception {
        ApplicationMidlet midlet = HeadlessMidlet.start();
        ApplicationMidlet.leaderBoardId = "best";
        Configuration.Set("NameEntered", "0");
        Configuration.Set("BestScore", "0");
        // With no name entered, enterName shows a form; filling in a name and pressing Ok submits
        // 120 under that name.
        new DrawLeaderBoard(176).enterName(120);
        HeadlessMidlet.waitFor(() -> midlet.display.getCurrent() instanceof Form);
        Form form = (Form) midlet.display.getCurrent();
        ((TextField) form.get(0)).setString("Ann");
        HeadlessMidlet.press(form, "Ok");
        waitForRows(midlet, 1);
        DrawLeaderBoard later = new DrawLeaderBoard(176);
        assertEquals(1, later.IsNameEntered());
        // A lower score leaves BestScore at 120, even though the name flag is now 1.
        later.SetScore(50);
        assertEquals("120", Configuration.Get("BestScore"));
        // A higher score goes to the board as a second row, ahead of 120.
        new DrawLeaderBoard(176).SetScore(200);
        waitForRows(midlet, 2);
        assertTrue(midlet.leaderBoard.leaderBoardNames[0].contains("200"));
        assertTrue(midlet.leaderBoard.leaderBoardNames[1].contains("120"));
    }

    private static void waitForRows(ApplicationMidlet midlet, int rows) throws Exception {
        // Scores are submitted on another thread, so the board is fetched again on every poll.
        HeadlessMidlet.waitFor(() -> {
            midlet.leaderBoard.callLB();
            return midlet.leaderBoard.leaderBoardNames.length == rows;
        });
    }
}
