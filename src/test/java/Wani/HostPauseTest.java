/*
 * Calls startApp() again mid-round, as the host does on return, and checks the round comes back
 * paused: 再開 shown, iwk[2] at 1, message 8, same canvas.
 */
package Wani;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class HostPauseTest {
    @Test
    public void startAppAgainDuringARoundBringsItBackPaused() throws Exception {
        Host host = Host.start();
        host.startRound();
        host.waitSoftKeys("中断");
        MIDletBridge.getMIDletAccess(host.midlet).startApp();
        host.waitSoftKeys("再開");
        assertEquals(1, host.iwk()[2]);
        assertEquals(8, host.midlet.mess);
        assertSame(host.game, host.displayed());
    }
}
