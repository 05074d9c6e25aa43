/*
 * Checks that the first start shows the 475 by 234 canvas on the title, state 3, and writes a new
 * record 1.
 */
package Wani;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

public class StartTest {
    @Test
    public void firstStartShowsTheTitleAndCreatesRecordOne() throws Exception {
        Host host = Host.start();
        assertSame(host.game, host.displayed());
        assertEquals(475, host.game.getWidth());
        assertEquals(234, host.game.getHeight());
        host.waitSoftKeys("開始", "ヘルプ");
        assertEquals(3, host.state());

        Calendar now = Calendar.getInstance();
        byte[] record = Host.record();
        // Record 1 opens with today's year mod 100 and zero-based Calendar month; byte 3, the
        // sound setting, starts at 1, and bytes 4 to 10 start at 0.
        assertArrayEquals(new byte[] {(byte) (now.get(Calendar.YEAR) % 100), (byte) now.get(Calendar.MONTH), 89, 1, 0, 0, 0, 0, 0, 0, 0}, record);
    }
}
