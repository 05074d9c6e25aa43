/*
 * Checks that reaching 40 hits as a round ends adds fifteen seconds to the clock, and that this
 * bonus comes only once in a round.
 */
package Wani;

import static org.junit.Assert.*;

import org.junit.Test;

public class BonusTest {
    @Test
    public void fortyHitsAtTheEndGiveFifteenMoreSecondsOnce() throws Exception {
        Host host = Host.start();
        host.startRound();
        host.iwk()[21] = 39;
        host.hit();
        host.cutTime();
        host.waitState(15, 15000);
        assertEquals(9, host.midlet.mess);
        assertEquals(1, Host.played(20));
        // The clock was cut to 1 second, then gains 15; with a little time run since, it should
        // read at least 14.
        host.waitState(12, 6000);
        assertTrue(host.iwk()[24] >= 14);

        host.cutTime();
        host.waitState(19, 15000);
        assertEquals(1, Host.played(20));
        assertEquals(40, Host.twoBytes(Host.record(), 7));
    }
}
