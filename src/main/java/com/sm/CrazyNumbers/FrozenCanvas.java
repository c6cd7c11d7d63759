/*
 * Runs the whole bubble-shooting game on one canvas: key presses aim and fire, each shot moves on
 * its own thread through run(), and land() places it, blasts a group and checks for the end. The
 * field, the current and next numbers, the score and the shot count are shared by the key handler,
 * the shot thread and paint(). The shot count also sets how far down the field has moved, through
 * cellY. At game end the leader board takes over the screen until a key is pressed. A game in
 * progress is kept in a record store by saveGame and read back by the constructor.
 */
package com.sm.CrazyNumbers;

import com.sm.leaderboard.DrawLeaderBoard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 *
 * @info The game canvas. It works in layout units: a 320 x 320 square, the field 8 bubbles of 32
 * units wide (7 on every other row) centred under the compressor head at x 318, rows 28 units
 * apart, its top one row lower with each compressor step.
 */
public class FrozenCanvas extends Canvas implements CommandListener, Runnable {

    /**
     * Rows of places in the field; the game ends once a bubble's row, after the downward shift,
     * reaches ROWS - 1.
     */
    static final int ROWS = 10;
    private static final int FIELD_X = 190;
    private static final int LAUNCHER_X = 318;
    private static final int LAUNCHER_Y = 300;
    /**
     * Bubble numbers run from 1 to COLORS.length, and number n is drawn in COLORS[n - 1], so the
     * number of colours sets how many numbers appear.
     */
    private static final int[] COLORS = new int[]{0xff0000, 0x00a000, 0x0000ff, 0xff8000, 0xa000a0};
    private static final String storeName = "CrazyNumbersGame";
    /**
     * ROWS x 8 places, of which odd rows use only the first 7. A place holds 0 when empty, a
     * bubble number when filled, and the negated number only while land() is marking a group.
     */
    int[][] field;
    int current;
    int next;
    int score;
    /**
     * Shots fired in this game; every 8 shots move the whole field one row lower (see cellY and
     * land).
     */
    int shots;
    /**
     * Aim in degrees from straight up, kept within -75..75 in steps of 5; negative values aim
     * left.
     */
    int angle;
    /**
     * True while a shot thread is moving; it stops another shot from being fired and makes paint
     * draw current at the shot's position.
     */
    boolean flying;
    boolean over;
    /**
     * True while the leader board is shown instead of the field; the next key press only hides it.
     */
    private boolean board;
    /**
     * Position of the moving shot and its step per frame, all in layout units.
     */
    private double shotX, shotY, dx, dy;
    /**
     * Set by each paint and used by x() and y() to turn layout units into pixels.
     */
    private double scale;
    private int startX, startY;
    Compressor compressor;
    private BmpWrap head = new BmpWrap("/compressor_head.png");
    private BmpWrap body = new BmpWrap("/compressor_body.png");
    DrawLeaderBoard drawLeaderBoard;
    private Random random = new Random();
    private Command leaderBoardCommand = new Command("Leaderboard", Command.SCREEN, 1);
    private Command helpCommand = new Command("Help", Command.SCREEN, 2);
    private Command aboutCommand = new Command("About", Command.SCREEN, 3);
    private Command exitCommand = new Command("Exit", Command.EXIT, 4);

    public FrozenCanvas() {
        Constants.CANVAS_WIDTH = getWidth();
        Constants.CANVAS_HEIGHT = getHeight();
        addCommand(leaderBoardCommand);
        addCommand(helpCommand);
        addCommand(aboutCommand);
        addCommand(exitCommand);
        setCommandListener(this);
        // newGame must come first: it makes the field and compressor that restoreGame then
        // overwrites with a kept game, and if nothing is kept the new game stays.
        newGame();
        restoreGame();
    }

    void newGame() {
        compressor = new Compressor(head, body);
        field = new int[ROWS][8];
        fill();
        score = shots = angle = 0;
        over = board = false;
        current = randomNumber();
        next = randomNumber();
    }

    private void fill() {
        // Only the top four rows start filled; fill() is also used to refill a field that has been
        // emptied.
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < width(r); c++) {
                field[r][c] = randomNumber();
            }
        }
    }

    private int randomNumber() {
        return 1 + random.nextInt(COLORS.length);
    }

    /**
     * Places in row r: 8 on even rows and 7 on odd ones, which sit half a bubble to the right.
     */
    private static int width(int r) {
        return 8 - r % 2;
    }

    // Centre of a place, in layout units
    private static int cellX(int r, int c) {
        // Example: row 0 runs from x 206 (c 0) to 430 (c 7), and row 1 starts at 222, so its 7
        // places sit between those of row 0.
        return FIELD_X + 16 + 32 * c + 16 * (r % 2);
    }

    int cellY(int r) {
        // Each 8 shots push the field one 28-unit row down: with 0 to 7 shots row 0 is at 44, and
        // with 8 to 15 shots it is at 72.
        return 28 * (shots / 8 + 1 + r) + 16;
    }

    private static double square(double d) {
        return d * d;
    }

    private double shotDistance(int r, int c) {
        // Squared distance from the shot to the centre of place (r, c); callers compare it with
        // squared limits, so no square root is needed.
        return square(cellX(r, c) - shotX) + square(cellY(r) - shotY);
    }

    protected void keyPressed(int keyCode) {
        // While the board is up, any key only closes it; after a game over, that close also starts
        // a new game.
        if (board) {
            board = false;
            if (over) {
                newGame();
            }
        } else if (keyCode == Constants.LEFT_KEY || keyCode == Constants.FOUR_KEY) {
            angle = Math.max(angle - 5, -75);
        } else if (keyCode == Constants.RIGHT_KEY || keyCode == Constants.SIX_KEY) {
            angle = Math.min(angle + 5, 75);
        } else if ((keyCode == Constants.OK_KEY || keyCode == Constants.UP_KEY || keyCode == Constants.FIVE_KEY) && !flying && !over) {
            shotX = LAUNCHER_X;
            shotY = LAUNCHER_Y;
            // The shot moves 8 units per frame along the aim, and y falls as it rises: angle 0
            // gives dx 0 and dy -8.
            dx = 8 * Math.sin(Math.toRadians(angle));
            dy = -8 * Math.cos(Math.toRadians(angle));
            flying = true;
            // flying is set before the thread starts, so another press cannot start a second shot
            // while this one runs.
            new Thread(this).start();
        }
        repaint();
    }

    /** Moves the shot until it stops against a bubble or the top; a new shot has a thread of its own. */
    public void run() {
        boolean stop = false;
        while (!stop) {
            shotX += dx;
            shotY += dy;
            // 206 and 430 are the outermost bubble centres; crossing either one reverses dx, so
            // the shot bounces off the side.
            if (shotX < FIELD_X + 16 || shotX > FIELD_X + 240) {
                dx = -dx;
            }
            // The shot stops at the height of the top row, or when it comes within 28 units (less
            // than a bubble) of any bubble centre.
            stop = shotY <= cellY(0);
            for (int r = 0; r < ROWS; r++) {
                for (int c = 0; c < width(r); c++) {
                    if (field[r][c] > 0 && shotDistance(r, c) < 28 * 28) {
                        stop = true;
                    }
                }
            }
            // land() runs on this thread before the last repaint and clears flying; the loop then
            // ends after this frame's sleep.
            if (stop) {
                land();
            }
            repaint();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }

    private void land() {
        // Picks the empty place whose centre is nearest to where the shot stopped; on a tie the
        // first one found wins, scanning from the top row.
        int row = 0;
        int col = 0;
        double best = Double.MAX_VALUE;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < width(r); c++) {
                if (field[r][c] == 0 && shotDistance(r, c) < best) {
                    best = shotDistance(r, c);
                    row = r;
                    col = c;
                }
            }
        }
        field[row][col] = current;
        // mark() negates every place of the group, so the loop below can tell those places apart.
        int group = mark(row, col, current);
        current = next;
        next = randomNumber();
        shots++;
        // Every eighth shot moves the compressor down, and cellY moves the field with it because
        // it divides the same shots count by 8.
        if (shots % 8 == 0) {
            compressor.moveDown();
        }
        boolean empty = true;
        boolean reached = false;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < width(r); c++) {
                if (field[r][c] < 0) {
                    // A group of 3 or more is cleared; a smaller one gets its numbers back by
                    // negating them again.
                    field[r][c] = group >= 3 ? 0 : -field[r][c];
                }
                empty &= field[r][c] == 0;
                // The game ends when any bubble's shifted row reaches ROWS - 1; for example, with
                // 8 shots a bubble on row 8 is enough.
                reached |= field[r][c] > 0 && r + shots / 8 >= ROWS - 1;
            }
        }
        if (group >= 3) {
            // 10 points per blasted bubble, so a group of 3 adds 30.
            score += 10 * group;
        }
        if (empty) {
            // An emptied field gets four new rows, so play goes on.
            fill();
        }
        flying = false;
        if (reached) {
            gameOver();
        }
    }

    // Marks the group of number n that holds this place and returns its size
    private int mark(int row, int col, int n) {
        // The place is negated first, so the recursion never comes back to it and each place is
        // counted once.
        field[row][col] = -n;
        int size = 1;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < width(r); c++) {
                // Two places are neighbours when their centres are at most 33 units apart: 32
                // apart in the same row, or 16 across and 28 down in the next row (1040 ≤ 1089).
                // Places two apart in a row (64) are not neighbours.
                if (field[r][c] == n && square(cellX(r, c) - cellX(row, col)) + square(28 * (r - row)) <= 33 * 33) {
                    size += mark(r, c, n);
                }
            }
        }
        return size;
    }

    private void gameOver() {
        over = true;
        drawLeaderBoard = new DrawLeaderBoard(getHeight());
        // Without a stored name the player is asked for one along with this score; with a name,
        // the score goes to the board and the board is shown.
        if (drawLeaderBoard.IsNameEntered() == 0) {
            drawLeaderBoard.enterName(score);
        } else {
            drawLeaderBoard.SetScore(score);
            callAFName();
        }
    }

    /** Shows the leader board, refreshed from the server off the UI thread. */
    public void callAFName() {
        // The board is drawn at once with what it already holds, then repainted once callLB has
        // fetched it on another thread, so the network call does not hold up key handling.
        board = true;
        repaint();
        new Thread(new Runnable() {
            public void run() {
                ApplicationMidlet.midlet.leaderBoard.callLB();
                repaint();
            }
        }).start();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == leaderBoardCommand) {
            // The menu can open the board before any game has ended, so a DrawLeaderBoard is made
            // here if none exists yet.
            if (drawLeaderBoard == null) {
                drawLeaderBoard = new DrawLeaderBoard(getHeight());
            }
            callAFName();
        } else if (c == exitCommand) {
            // destroyApp saves the game in progress before the MIDlet ends.
            ApplicationMidlet.midlet.destroyApp(true);
            ApplicationMidlet.midlet.notifyDestroyed();
        } else if (c == helpCommand || c == aboutCommand) {
            // Help and About share one alert, told apart by the command; the FOREVER timeout keeps
            // it up until it is dismissed.
            Alert alert = new Alert(c.getLabel(), c == helpCommand ? Constants.helpText : Constants.aboutText, null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            ApplicationMidlet.midlet.display.setCurrent(alert);
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (board) {
            drawLeaderBoard.paint(g, 70);
            return;
        }
        // 320 layout units map to the shorter side of the screen. On a 240 x 320 screen, scale is
        // 0.75 and startX is (int)(120 - 238.5) = -118, so x(318) = 120 is the screen's centre;
        // startY is 40, which centres the square vertically.
        scale = Math.min(getWidth(), getHeight()) / 320.0;
        startX = (int) (getWidth() / 2 - LAUNCHER_X * scale);
        startY = (int) ((getHeight() - 320 * scale) / 2);
        compressor.paint(g, scale, startX, startY);
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < width(r); c++) {
                if (field[r][c] > 0) {
                    drawBubble(g, field[r][c], cellX(r, c), cellY(r));
                }
            }
        }
        g.setColor(0x000000);
        // Aim line, 40 units long, drawn from the launcher along the current angle.
        g.drawLine(x(LAUNCHER_X), y(LAUNCHER_Y), x(LAUNCHER_X + 40 * Math.sin(Math.toRadians(angle))), y(LAUNCHER_Y - 40 * Math.cos(Math.toRadians(angle))));
        // The current number travels with the shot while it flies; the next number waits 64 units
        // to the right of the launcher.
        drawBubble(g, current, flying ? shotX : LAUNCHER_X, flying ? shotY : LAUNCHER_Y);
        drawBubble(g, next, LAUNCHER_X + 64, LAUNCHER_Y);
        g.setColor(0x000000);
        g.drawString("Score " + score, 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
    }

    private int x(double units) {
        return (int) (units * scale) + startX;
    }

    private int y(double units) {
        return (int) (units * scale) + startY;
    }

    private void drawBubble(Graphics g, int n, double cx, double cy) {
        // A bubble is 32 units across, with its number drawn in white at its centre.
        int d = (int) (32 * scale);
        g.setColor(COLORS[n - 1]);
        g.fillArc(x(cx) - d / 2, y(cy) - d / 2, d, d, 0, 360);
        g.setColor(0xffffff);
        g.drawString("" + n, x(cx), y(cy) - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
    }

    /** Keeps a game in progress in a record store; a finished game leaves none. */
    void saveGame() {
        try {
            try {
                // The old store is deleted first, so the store never holds more than the one
                // record that restoreGame reads as record 1; deleting a store that does not exist
                // throws, and that is ignored.
                RecordStore.deleteRecordStore(storeName);
            } catch (RecordStoreException e) {
            }
            // A finished game is not kept, so the next start begins a new game.
            if (over) {
                return;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeInt(score);
            dos.writeInt(shots);
            dos.writeInt(current);
            dos.writeInt(next);
            for (int r = 0; r < ROWS; r++) {
                // All 8 places of every row are written as bytes, including the unused eighth
                // place of odd rows.
                for (int c = 0; c < 8; c++) {
                    dos.writeByte(field[r][c]);
                }
            }
            // The compressor appends its own state; restoreGame must read everything back in
            // exactly this order.
            compressor.saveState(dos);
            byte[] data = bos.toByteArray();
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreGame() {
        try {
            // Opening without create throws when no game is kept, which lands in the catch below.
            RecordStore store = RecordStore.openRecordStore(storeName, false);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            store.closeRecordStore();
            score = dis.readInt();
            shots = dis.readInt();
            current = dis.readInt();
            next = dis.readInt();
            for (int r = 0; r < ROWS; r++) {
                for (int c = 0; c < 8; c++) {
                    field[r][c] = dis.readByte();
                }
            }
            compressor.restoreState(dis);
        } catch (Exception e) {
            // No kept game: the new one stays
        }
    }
}
