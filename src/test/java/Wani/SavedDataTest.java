/*
 * Writes sound off and a high score of 42 into record 1, restarts the MIDlet on the same record
 * stores and checks that the new run reads both.
 */
package Wani;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SavedDataTest {
    @Test
    public void aLaterStartReadsTheHighScoreAndTheSoundSetting() throws Exception {
        Host first = Host.start();
        byte[] saved = Host.record();
        saved[3] = 0;
        saved[5] = 0;
        // Bytes 5 and 6 hold the high score high byte first, so 0 and 42 read as 42.
        saved[6] = 42;
        RecordStore store = RecordStore.openRecordStore("Wani", false);
        store.setRecord(1, saved, 0, saved.length);
        store.closeRecordStore();

        Host later = first.restart();
        later.startRound();
        assertEquals(42, later.midlet.highscore);
        later.hit();
        assertEquals(0, Host.played(18));
        assertArrayEquals(saved, Host.record());
    }
}
