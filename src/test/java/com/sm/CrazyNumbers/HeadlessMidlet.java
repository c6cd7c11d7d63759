/*
 * Test helpers for a MIDlet whose work runs on threads of its own: waitFor polls a condition until
 * it holds, and press fires a soft-key command without a device.
 */
package com.sm.CrazyNumbers;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/** Starts the score server from stubs/ and the real MIDlet headless, once for all tests. */
public class HeadlessMidlet {

    /**
     * A check that may throw; a throw counts as not holding yet.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static synchronized ApplicationMidlet start() throws Exception {
        // ApplicationMidlet sets midlet in its constructor, so after the first start every call
        // returns the same instance; synchronized keeps two callers from starting it twice.
        if (ApplicationMidlet.midlet == null) {
            int port = freePort();
            // The server runs as a separate java process from a single source file, on a port that
            // was found free just before.
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "" + port).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Connecting throws until the server listens, and waitFor keeps retrying.
            waitFor(() -> {
                new Socket("127.0.0.1", port).close();
                return true;
            });
            // With the proxy set, every HTTP request the game makes goes to the server on this
            // port, whatever host the URL names.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + port);
            // The JAD supplies the app properties that startApp reads.
            Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad", "CrazyNumbers.jad", "com.sm.CrazyNumbers.ApplicationMidlet"});
        }
        return ApplicationMidlet.midlet;
    }

    public static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes on return, so the port is
        // only known to be free at that moment.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static void waitFor(Condition condition) throws Exception {
        // Polls every 50 ms for up to 20 seconds, then fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    private static boolean holds(Condition condition) {
        try {
            return condition.holds();
        } catch (Exception e) {
            return false;
        }
    }

    /** Fires the command with this label, as its soft key does. */
    public static void press(Displayable displayable, String label) throws Exception {
        // Displayable does not expose its commands or its listener, so both are reached by
        // reflection; every command whose label matches is fired.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(displayable)) {
            if (((Command) command).getLabel().equals(label)) {
                ((CommandListener) listener.invoke(displayable)).commandAction((Command) command, displayable);
            }
        }
    }
}
