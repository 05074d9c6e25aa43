/*
 * Switches effects with the star key in a running round and checks that byte 3 of record 1 saves
 * each setting and that a hit plays effect 18 only while sound is on.
 */
package Wani;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import org.junit.Test;

public class SoundTest {
    @Test
    public void theStarKeySwitchesTheEffectsAndSavesTheSetting() throws Exception {
        final Host host = Host.start();
        host.startRound();
        host.game.keyPressed('*');
        host.until("sound off saved", 2000, new Callable<Boolean>() {
            public Boolean call() throws Exception { return Host.record()[3] == 0; }
        });
        host.hit();
        assertEquals(0, Host.played(18));

        host.game.keyPressed('*');
        host.until("sound on saved", 2000, new Callable<Boolean>() {
            public Boolean call() throws Exception { return Host.record()[3] == 1; }
        });
        host.hit();
        // played() counts over the whole run, so 1 means only this second hit sounded.
        assertEquals(1, Host.played(18));
    }
}
