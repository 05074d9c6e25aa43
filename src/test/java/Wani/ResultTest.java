/*
 * Plays two hits to the result screen and checks record 1, where offset 5 holds hits less misses,
 * offset 7 holds hits and offset 9 holds misses. A second round with no hits leaves the high score
 * unchanged.
 */
package Wani;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResultTest {
    @Test
    public void theResultRatesTheScoreAndKeepsTheHighScoreOnlyWhenHigher() throws Exception {
        Host host = Host.start();
        host.startRound();
        host.hit();
        host.hit();
        host.cutTime();
        host.waitState(20, 20000);
        int misses = host.iwk()[23];
        assertEquals(7, host.midlet.mess);
        byte[] record = Host.record();
        // With two hits and one miss, for example, the saved score is 1.
        assertEquals(2 - misses, Host.twoBytes(record, 5));
        assertEquals(2, Host.twoBytes(record, 7));
        assertEquals(misses, Host.twoBytes(record, 9));
        assertEquals(1, record[4]);
        host.waitState(3, 10000);

        // a lower score leaves the high score; the totals grow
        host.startRound();
        host.cutTime();
        host.waitState(20, 20000);
        record = Host.record();
        assertEquals(0, host.iwk()[22]);
        assertEquals(2 - misses, Host.twoBytes(record, 5));
        assertEquals(2, Host.twoBytes(record, 7));
        host.waitState(3, 10000);
    }
}
