package com.sm.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sm.CrazyNumbers.ApplicationMidlet;
import com.sm.CrazyNumbers.HeadlessMidlet;

import java.net.URL;

import org.junit.After;
import org.junit.Test;

public class LeaderBoardTest {

    @After
    public void ownBoardEnds() {
        ApplicationMidlet.leaderBoardId = "1001";
    }

    @Test
    public void theBoardListsTheBestFirstWithTheDevicePlace() throws Exception {
        ApplicationMidlet midlet = HeadlessMidlet.start();
        ApplicationMidlet.leaderBoardId = "board";
        HTTPPost.instanse().submitScore("Cy", "100");
        new URL("http://scores.example/smleaderboard/SaveScore?smAppId=SMboard&name=Bob&deviceId=other&score=300&level=0&comment=j2me").openStream().close();
        midlet.leaderBoard.callLB();
        assertEquals(2, midlet.leaderBoard.leaderBoardNames.length);
        assertTrue(midlet.leaderBoard.leaderBoardNames[0].startsWith("Bob"));
        assertTrue(midlet.leaderBoard.leaderBoardNames[1].startsWith("Cy"));
        assertEquals("2", LeaderBoard.urAt);
    }

    @Test
    public void noServerGivesAnEmptyBoard() throws Exception {
        HeadlessMidlet.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "" + HeadlessMidlet.freePort());
        try {
            assertNull(new LeaderBoard().leaderBoardNames);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void theAdCheckReturnsTheServerHeader() throws Exception {
        HeadlessMidlet.start();
        assertEquals("true", HTTPPost.instanse().HttpByPost());
    }
}
