package Wani;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.DisplayableUI;
import org.microemu.device.ui.EventDispatcher;

/** Runs the MIDlet in MicroEmulator, headless, and acts on it as the player and the host do. */
final class Host {
    /**
     * Everything printed since this class loaded; nothing clears it, so played() counts across
     * every start in one JVM.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        final PrintStream console = System.out;
        // Set in the static initialiser, so it is in place before start() runs any MIDlet.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                synchronized (printed) { printed.write(b); }
                console.write(b);
            }
        }, true));
    }

    final wani midlet;
    final wani.Game game;
    private final Display display;

    private Host(wani midlet) {
        this.midlet = midlet;
        this.game = midlet.game;
        this.display = Display.getDisplay(midlet);
    }

    /** Starts the game as the host does and waits for the title screen. */
    static Host start() throws Exception {
        // The casts to wani below need the MIDlet loaded by this test's own class loader.
        Headless.main(new String[] {"--usesystemclassloader", "--device", "Wani/device.xml", "Wani.wani"});
        return started(null);
    }

    /** Ends this MIDlet as the host does, then starts the game again on the same record stores. */
    Host restart() throws Exception {
        exit();
        // The game loop's own notifyDestroyed() must end before the next MIDlet is current.
        waitGameLoopEnded(5000);
        // getInstance is not accessible, so it is called by reflection.
        Method instance = Common.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        ((Common) instance.invoke(null)).initMIDlet(true);
        return started(midlet);
    }

    /** The host's destroyApp(). */
    void exit() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
    }

    private static Host started(wani previous) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        MIDlet current;
        // Waits for a wani other than the previous one whose game is already set, since the
        // constructor copies midlet.game.
        while (!((current = MIDletBridge.getCurrentMIDlet()) instanceof wani) || current == previous || ((wani) current).game == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the MIDlet did not start");
            Thread.sleep(20);
        }
        Host host = new Host((wani) current);
        // State 3 is the title, with 開始 and ヘルプ.
        host.waitState(3, 5000);
        return host;
    }

    Object displayed() {
        return display.getCurrent();
    }

    int state() {
        return (Integer) get(game, "state");
    }

    int[] iwk() {
        return (int[]) get(game, "iwk");
    }

    boolean[] bwk() {
        return (boolean[]) get(game, "bwk");
    }

    /** The commands the canvas shows now on its soft keys. */
    private List<Command> commands() {
        List<Command> commands = new ArrayList<Command>();
        // ui is declared in Displayable, not in game's own class, so the lookup names that class.
        for (Object ui : ((DisplayableUI) getField(Displayable.class, game, "ui")).getCommandsUI())
            commands.add(((CommandUI) ui).getCommand());
        return commands;
    }

    List<String> softKeys() {
        List<String> labels = new ArrayList<String>();
        for (Command c : commands()) labels.add(c.getLabel());
        return labels;
    }

    /** Presses the soft key with this label; the host hands it to the canvas's command listener. */
    void soft(String label) {
        for (Command c : commands()) {
            if (c.getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, game);
                return;
            }
        }
        throw new AssertionError("no soft key " + label + " in " + softKeys());
    }

    void waitState(final int state, long ms) throws Exception {
        until("state " + state, ms, new Callable<Boolean>() {
            public Boolean call() { return state() == state; }
        });
    }

    void waitIwk(final int index, final int value, long ms) throws Exception {
        until("iwk[" + index + "] " + value, ms, new Callable<Boolean>() {
            public Boolean call() { return iwk()[index] == value; }
        });
    }

    void waitSoftKeys(final String... labels) throws Exception {
        until("soft keys " + Arrays.toString(labels), 2000, new Callable<Boolean>() {
            // Compared as sets: order and repeated labels do not matter.
            public Boolean call() { return new HashSet<String>(softKeys()).equals(new HashSet<String>(Arrays.asList(labels))); }
        });
    }

    void until(String what, long ms, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // The condition is tried before the deadline, so one that is already true passes even with
        // ms 0.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("waited for " + what + "; state " + state() + ", soft keys " + softKeys());
            Thread.sleep(5);
        }
    }

    /**
     * Waits until no thread runs the game loop, Game.run(), but one that waits for good in the
     * host's serviceRepaints(): destroyApp() stops the display's events, so a repaint asked for
     * after that is never served.
     */
    void waitGameLoopEnded(long ms) throws Exception {
        // Read once; cancelled is read again on every poll.
        final Object events = getField(Display.class, display, "eventDispatcher");
        until("the game loop ended", ms, new Callable<Boolean>() {
            public Boolean call() {
                boolean stopped = (Boolean) getField(EventDispatcher.class, events, "cancelled");
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    String frames = Arrays.toString(thread.getValue());
                    // a paint still being served would wake the loop
                    if (frames.contains("PaintEvent.run(")) return false;
                    if (frames.contains(wani.Game.class.getName() + ".run(") && !(stopped
                            && thread.getKey().getState() == Thread.State.WAITING && frames.contains("EventDispatcher.serviceRepaints(")))
                        return false;
                }
                return true;
            }
        });
    }

    /** 開始 on the title, then waits for the running round. */
    void startRound() throws Exception {
        waitSoftKeys("開始", "ヘルプ");
        soft("開始");
        waitState(12, 10000);
    }

    /** Swings at a risen crocodile, as a watching player does, until one more HIT counts. */
    void hit() throws Exception {
        // The count before swinging; the wait ends once iwk[21] passes it.
        final int hits = iwk()[21];
        // Reads the arrays these fields hold now; a later reassignment of the fields would go
        // unseen.
        final int[][] height = (int[][]) get(game, "w_iwk");
        final boolean[][] flags = (boolean[][]) get(game, "w_bwk");
        until("a hit", 20000, new Callable<Boolean>() {
            public Boolean call() {
                int[] iwk = iwk();
                boolean[] bwk = bwk();
                for (int gate = 0; gate < 5; gate++)
                    if (bwk[11 + gate] && height[gate][2] > 2560 && !flags[gate][1] && !flags[gate][2]
                            && iwk[15] == 0 && iwk[17] == 0 && iwk[21] == hits) game.keyPressed("41236".charAt(gate));
                return iwk()[21] > hits;
            }
        });
    }

    /** Cuts the round's remaining time to one second. */
    void cutTime() {
        iwk()[24] = 1;
    }

    /** Record 1 of the store "Wani". */
    static byte[] record() throws Exception {
        // With false, a missing store throws RecordStoreNotFoundException rather than being
        // created.
        RecordStore store = RecordStore.openRecordStore("Wani", false);
        try {
            return store.getRecord(1);
        } finally {
            // Closed even on failure, because a store stays open until each open has its close.
            store.closeRecordStore();
        }
    }

    static int twoBytes(byte[] data, int ofs) {
        // Big-endian with a signed high byte: {0, 42} gives 42, {1, 44} gives 300, and a high byte
        // of 0x80 or more gives a negative value.
        return (data[ofs] << 8) | (data[ofs + 1] & 0xff);
    }

    /** How many times the game has asked the device for this sound effect. */
    static int played(int effect) {
        String all;
        // Copied under the lock because the game's thread may be printing.
        synchronized (printed) { all = printed.toString(); }
        int n = 0;
        // Whole lines only, so asking for effect 2 does not count 20.
        for (String line : all.split("\n")) if (line.trim().equals("Sound.play " + effect)) n++;
        return n;
    }

    static Object get(Object owner, String name) {
        // getDeclaredField sees only fields declared in the object's own class, not inherited
        // ones.
        return getField(owner.getClass(), owner, name);
    }

    private static Object getField(Class<?> type, Object owner, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
