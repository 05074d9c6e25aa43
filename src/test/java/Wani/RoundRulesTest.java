/*
 * In one running round, checks that the hammer queue keeps at most two presses and that the level
 * in iwk[3] rises with hits and time.
 */
package Wani;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RoundRulesTest {
    @Test
    public void hammerQueueAndLevels() throws Exception {
        Host host = Host.start();
        host.startRound();

        // two quick presses both swing; a third one is dropped
        host.game.keyPressed('4');
        host.game.keyPressed('6');
        host.game.keyPressed('2');
        Set<Integer> swung = new HashSet<Integer>();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            // A nonzero iwk[17] marks a running swing and iwk[18] is its gate; keys 4 and 6 map to
            // gates 0 and 4, so the gate 2 swing from key 2 must never appear.
            if (host.iwk()[17] != 0) swung.add(host.iwk()[18]);
            Thread.sleep(1);
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(0, 4)), swung);

        // levels rise at 5, 10, 15 ... hits and at 30 and 60 s, and never fall
        host.iwk()[21] = 4;
        host.hit();
        assertEquals(1, host.iwk()[3]);
        // Setting iwk[14] to 59 puts the round one second from the 60-second step, so the level
        // reaches 2 without a hit.
        host.iwk()[14] = 59;
        host.waitIwk(3, 2, 2000);
        // Hit six leaves the level at 2 because levels never fall, and hit fifteen lifts it to 3.
        host.iwk()[21] = 5;
        host.hit();
        assertEquals(2, host.iwk()[3]);
        host.iwk()[21] = 14;
        host.hit();
        assertEquals(3, host.iwk()[3]);
    }
}
