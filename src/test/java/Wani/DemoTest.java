/*
 * Leaves the title idle until the demo starts, follows it back to the title, then shows that 開始
 * pressed during the next demo starts a round.
 */
package Wani;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import org.junit.Test;

public class DemoTest {
    @Test
    public void idleTitleRunsTheDemoAndStartInItBeginsARound() throws Exception {
        final Host host = Host.start();
        long idle = System.currentTimeMillis();
        host.waitState(5, 5000);
        // The demo, state 5, must not begin before the title has been idle for 2.5 seconds.
        assertTrue(System.currentTimeMillis() - idle >= 2500);
        host.waitIwk(6, 5, 5000);
        host.until("all sent back", 30000, new Callable<Boolean>() {
            public Boolean call() { return host.iwk()[6] == 0 && host.iwk()[3] >= 2; }
        });
        host.waitState(3, 60000);

        host.waitState(5, 5000);
        host.startRound();
    }
}
