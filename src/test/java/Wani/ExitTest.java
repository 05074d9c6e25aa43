package Wani;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import org.junit.Test;

public class ExitTest {
    @Test
    public void destroyAppEndsTheGameLoopAndTheTimer() throws Exception {
        final Host host = Host.start();
        host.startRound();
        host.exit();
        host.until("the game loop ended", 2000, new Callable<Boolean>() {
            public Boolean call() {
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                    for (StackTraceElement frame : stack)
                        if (frame.getClassName().equals("Wani.wani$Game") && frame.getMethodName().equals("run")) return false;
                return true;
            }
        });
        Thread.sleep(1500);
        int clock = host.iwk()[24];
        Thread.sleep(2500);
        assertEquals(clock, host.iwk()[24]);
    }
}
