/*
 * Stand-in for the car navigation device's sound API, which only the device holds.
 * It plays nothing: each effect the game asks for is written as one line to standard output.
 */
package com.mitsubishielectric.carnavi;

public class Sound {

    public static void play(int num) {
        System.out.println("Sound.play " + num);
    }
}
