/*
 * Ends the MIDlet mid-round through the host and checks that the game loop ends and the round
 * clock stops counting down.
 */
package Wani;

import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest {
    @Test
    public void destroyAppEndsTheGameLoopAndTheTimer() throws Exception {
        final Host host = Host.start();
        host.startRound();
        host.exit();
        host.waitGameLoopEnded(2000);
        Thread.sleep(1500);
        int clock = host.iwk()[24];
        Thread.sleep(2500);
        assertEquals(clock, host.iwk()[24]);
    }
}
