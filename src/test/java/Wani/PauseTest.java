/*
 * Pauses a running round with 中断 and checks that the clock and crocodile heights freeze and a key
 * press starts nothing, then resumes with 再開 and checks that the clock runs again.
 */
package Wani;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class PauseTest {
    @Test
    public void pauseStopsTheClockAndTheCrocodilesUntilResumed() throws Exception {
        Host host = Host.start();
        host.startRound();
        host.waitSoftKeys("中断");
        Thread.sleep(1500);
        host.soft("中断");
        host.waitIwk(2, 1, 2000);
        host.waitSoftKeys("再開");
        assertEquals(8, host.midlet.mess);

        int clock = host.iwk()[24];
        int[][] height = (int[][]) Host.get(host.game, "w_iwk");
        String crocodiles = Arrays.deepToString(height);
        host.game.keyPressed('4');
        Thread.sleep(2500);
        assertEquals(clock, host.iwk()[24]);
        assertEquals(crocodiles, Arrays.deepToString(height));
        assertEquals(0, host.iwk()[15]);

        host.soft("再開");
        host.waitIwk(2, 0, 2000);
        host.waitSoftKeys("中断");
        // 2.5 seconds of running must take the clock below the value it held while paused.
        Thread.sleep(2500);
        assertTrue(host.iwk()[24] < clock);
    }
}
