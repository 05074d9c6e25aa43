/*
 * Starts a round by hand and follows it. The ready state shows message 11 for at least 1.5
 * seconds, and the running round opens with an 80-second clock. While the score is 0, a crocodile
 * reaches the bite line and turns back without biting. After a hit plays its sound, a later bite
 * counts one miss and plays effect 19.
 */
package Wani;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import org.junit.Test;

public class RoundTest {
    @Test
    public void aRoundCountsHitsBitesAndTime() throws Exception {
        final Host host = Host.start();
        host.waitSoftKeys("開始", "ヘルプ");
        host.soft("開始");
        host.waitState(10, 2000);
        assertEquals(11, host.midlet.mess);
        long ready = System.currentTimeMillis();
        host.waitState(12, 4000);
        assertTrue(System.currentTimeMillis() - ready >= 1500);
        host.waitSoftKeys("中断");
        assertEquals(80, host.iwk()[24]);

        // with SCORE 0 a crocodile at the bite line turns back without biting
        final int[][] height = (int[][]) Host.get(host.game, "w_iwk");
        host.until("a crocodile at the bite line", 20000, new Callable<Boolean>() {
            public Boolean call() {
                // A height of 11520 in w_iwk[gate][2] is the bite line.
                for (int[] w : height) if (w[2] == 11520) return true;
                return false;
            }
        });
        assertEquals(0, host.iwk()[23]);
        assertEquals(0, Host.played(19));

        host.hit();
        assertEquals(1, Host.played(18));
        // After the hit the score is 1, so the next crocodile at the line bites.
        host.waitIwk(23, 1, 30000);
        // the bite sounds just after MISS counts
        host.until("the bite sound", 1000, new Callable<Boolean>() {
            public Boolean call() { return Host.played(19) == 1; }
        });
        assertEquals(1, host.iwk()[21]);
        assertEquals(0, host.iwk()[22]);
        assertTrue(host.iwk()[24] < 80);
        assertTrue(host.midlet.time_val < 126);
    }
}
