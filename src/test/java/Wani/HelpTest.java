/*
 * Drives the help screen from the title. It opens help with the ヘルプ soft key, moves the item
 * cursor with 2, 8 and the direction keys, opens items and scrolls their text, then backs out to
 * the title. key() and open() press through the canvas and poll until the game loop has taken each
 * key, so the steps run in order.
 */
package Wani;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpTest {
    @Test
    public void helpMenuOpensItemsScrollsWithinThemAndGoesBack() throws Exception {
        Host host = Host.start();
        host.waitSoftKeys("開始", "ヘルプ");
        host.soft("ヘルプ");
        host.waitState(28, 2000);
        host.waitSoftKeys("戻る");
        assertEquals(0, host.midlet.menustate);

        // The cursor over three items wraps both ways: starting at 0, the steps go 1, 2, 0, then 2
        // and 1.
        key(host, '8', "menulist", 1);
        key(host, host.game.getKeyCode(Canvas.DOWN), "menulist", 2);
        key(host, '8', "menulist", 0);
        key(host, '2', "menulist", 2);
        key(host, host.game.getKeyCode(Canvas.UP), "menulist", 1);

        // menustate numbers the items from 1, one above the cursor, so cursor 1 opens item 2 and
        // cursor 0 opens item 1.
        open(host, '5', 2);
        // Each 8 scrolls the text of item 2 down one row, up to row 18; a further 8 stays at 18.
        for (int i = 1; i <= 18; i++) key(host, '8', "textcol", i);
        key(host, '8', "textcol", 18);
        key(host, '2', "textcol", 17);

        host.soft("戻る");
        assertEquals(0, host.midlet.menustate);
        key(host, '2', "menulist", 0);
        open(host, host.game.getKeyCode(Canvas.FIRE), 1);
        key(host, '8', "textcol", 0);
        host.soft("戻る");
        // The first 戻る returns from the item to the list, and the second leaves help for the
        // title.
        host.soft("戻る");
        host.waitState(3, 2000);
        host.waitSoftKeys("開始", "ヘルプ");
    }

    /** Presses a key and waits for the help item to open. */
    private static void open(final Host host, int key, final int item) throws Exception {
        host.game.keyPressed(key);
        host.until("help item " + item, 2000, new Callable<Boolean>() {
            public Boolean call() { return host.midlet.menustate == item; }
        });
    }

    /** Presses a key and waits for the game loop to take it. */
    private static void key(final Host host, int key, final String field, final int expected) throws Exception {
        host.game.keyPressed(key);
        host.until(field + " " + expected, 2000, new Callable<Boolean>() {
            public Boolean call() { return host.midlet.kflag == 0 && (Integer) Host.get(host.game, field) == expected; }
        });
    }
}
