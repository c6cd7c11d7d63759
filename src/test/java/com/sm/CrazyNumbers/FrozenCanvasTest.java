/*
 * Drives the canvas of the shared headless MIDlet with real shots: blasting a group, the downward
 * move on every eighth shot, the two ways a game ends, and keeping a game across a restart.
 */
package com.sm.CrazyNumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FrozenCanvasTest {

    private ApplicationMidlet midlet;
    private FrozenCanvas canvas;

    @Before
    public void setUp() throws Exception {
        midlet = HeadlessMidlet.start();
        midlet.callMainCanvas();
        canvas = midlet.frozenCanvas;
        HeadlessMidlet.waitFor(() -> midlet.display.getCurrent() == canvas);
        // All tests share one MIDlet, so each one starts from a new game whose field holds only a
        // 5 at [0][0].
        canvas.newGame();
        canvas.field = new int[FrozenCanvas.ROWS][8];
        canvas.field[0][0] = 5;
    }

    @After
    public void ownBoardEnds() {
        // leaderBoardId is static and shared, so a test that points it at its own board has it put
        // back here.
        ApplicationMidlet.leaderBoardId = "1001";
    }

    private void shoot(int number) throws Exception {
        canvas.current = number;
        canvas.keyPressed(Constants.OK_KEY);
        // The shot runs on its own thread, and land() clears flying once the shot has landed.
        HeadlessMidlet.waitFor(() -> !canvas.flying);
    }

    @Test
    public void aShotBlastsAGroupOfThreeOfItsNumberOnly() throws Exception {
        canvas.field[0][3] = 2;
        canvas.field[0][4] = 2;
        // Fired straight up from x 318, the 3 stops below the two 2s at row 0, places 3 and 4 (x
        // 302 and 334), and lands in row 1, place 3 (x 318); alone it is not blasted, so the score
        // stays 0.
        shoot(3);
        assertEquals(3, canvas.field[1][3]);
        assertEquals(0, canvas.score);
        canvas.field[1][3] = 0;
        // The 2 lands in the same place and forms a group of 3 with the two above it, which is
        // cleared for 30 points while the 5 stays.
        shoot(2);
        assertEquals(0, canvas.field[0][3] + canvas.field[0][4] + canvas.field[1][3]);
        assertEquals(30, canvas.score);
        assertEquals(5, canvas.field[0][0]);
    }

    @Test
    public void everyEighthShotMovesTheCompressorAndTheFieldDown() throws Exception {
        canvas.shots = 6;
        shoot(1);
        assertFalse(canvas.compressor.hasMoved());
        // Seven shots leave row 0 at 28 * 1 + 16 = 44; the eighth moves it to 28 * 2 + 16 = 72.
        assertEquals(44, canvas.cellY(0));
        shoot(1);
        assertTrue(canvas.compressor.hasMoved());
        assertEquals(72, canvas.cellY(0));
    }

    @Test
    public void gameOverAsksForANameFirst() throws Exception {
        Configuration.Set("NameEntered", "0");
        // A bubble on the last row ends the game at the next landing.
        canvas.field[FrozenCanvas.ROWS - 1][0] = 1;
        shoot(2);
        assertTrue(canvas.over);
        HeadlessMidlet.waitFor(() -> midlet.display.getCurrent() instanceof Form);
    }

    @Test
    public void gameOverWithAStoredNameSubmitsTheScore() throws Exception {
        // A board of its own keeps this test's rows apart from those of the other tests.
        ApplicationMidlet.leaderBoardId = "gameover";
        Configuration.Set("Name", "Ann");
        Configuration.Set("NameEntered", "1");
        Configuration.Set("BestScore", "0");
        canvas.score = 70;
        canvas.field[FrozenCanvas.ROWS - 1][0] = 1;
        shoot(2);
        HeadlessMidlet.waitFor(() -> {
            midlet.leaderBoard.callLB();
            // The score is sent on another thread, so the board is fetched again on each poll
            // until its top row shows the name and 70.
            return midlet.leaderBoard.leaderBoardNames[0].startsWith("Ann") && midlet.leaderBoard.leaderBoardNames[0].contains("70");
        });
        assertSame(canvas, midlet.display.getCurrent());
    }

    @Test
    public void aKeptGameComesBackOnTheNextStart() throws Exception {
        canvas.field[2][5] = 4;
        canvas.score = 90;
        canvas.shots = 7;
        shoot(1);
        // destroyApp saves the game, and the new canvas restores it in its constructor.
        midlet.destroyApp(true);
        FrozenCanvas next = new FrozenCanvas();
        assertArrayEquals(canvas.field, next.field);
        assertEquals(90, next.score);
        // The kept shot count includes the shot just fired: 7 + 1.
        assertEquals(8, next.shots);
        // Compressor state is compared by the bytes it writes.
        assertArrayEquals(state(canvas.compressor), state(next.compressor));
    }

    private static byte[] state(Compressor compressor) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        compressor.saveState(new DataOutputStream(bos));
        return bos.toByteArray();
    }
}
