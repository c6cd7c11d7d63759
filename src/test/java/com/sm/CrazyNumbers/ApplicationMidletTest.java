/*
 * Checks, through the MIDlet started headless by HeadlessMidlet, that startup takes its values
 * from the JAD and keeps the device id. It also checks that Configuration replaces values and
 * gives an empty string for a missing key, and that the Help and About commands each show their
 * text in an alert.
 */
package com.sm.CrazyNumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ApplicationMidletTest {

    @Test
    public void startsWithTheJadValuesAndAKeptDeviceId() throws Exception {
        ApplicationMidlet midlet = HeadlessMidlet.start();
        // startApp runs on the emulator's own thread, so the test polls until the canvas is
        // current.
        HeadlessMidlet.waitFor(() -> midlet.display.getCurrent() == midlet.frozenCanvas);
        assertEquals("Crazy Numbers", ConfigValue.title);
        assertEquals("Crazy Numbers ! Shoot the numbers ! Developed By ! Example Games", Constants.aboutText);
        assertEquals("1001", ApplicationMidlet.leaderBoardId);
        assertTrue(ApplicationMidlet.uniqueID.length() > 0);
        // The id in use must be the one stored under DeviceId, so the same id is used on the next
        // start.
        assertEquals(ApplicationMidlet.uniqueID, Configuration.Get("DeviceId"));
    }

    @Test
    public void settingsSetReplacesAddAppendsAndAMissingKeyIsEmpty() throws Exception {
        HeadlessMidlet.start();
        // A missing key reads as an empty string; Set replaces the value, and after Add, Get
        // returns the added value.
        assertEquals("", Configuration.Get("Missing"));
        Configuration.Set("Level", "1");
        Configuration.Set("Level", "2");
        assertEquals("2", Configuration.Get("Level"));
        Configuration.Add("Level", "3");
        assertEquals("3", Configuration.Get("Level"));
    }

    @Test
    public void helpAndAboutShowTheirTexts() throws Exception {
        ApplicationMidlet midlet = HeadlessMidlet.start();
        HeadlessMidlet.press(midlet.frozenCanvas, "Help");
        // Until the alert is current the cast throws, and waitFor counts that as not yet.
        HeadlessMidlet.waitFor(() -> Constants.helpText.equals(((Alert) midlet.display.getCurrent()).getString()));
        // The canvas is put back after each alert, so the next check and later tests start from
        // it.
        midlet.callMainCanvas();
        HeadlessMidlet.waitFor(() -> midlet.display.getCurrent() == midlet.frozenCanvas);
        HeadlessMidlet.press(midlet.frozenCanvas, "About");
        HeadlessMidlet.waitFor(() -> Constants.aboutText.equals(((Alert) midlet.display.getCurrent()).getString()));
        midlet.callMainCanvas();
        HeadlessMidlet.waitFor(() -> midlet.display.getCurrent() == midlet.frozenCanvas);
    }
}
