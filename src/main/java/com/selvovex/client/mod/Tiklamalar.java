/*
 * Counts left and right mouse clicks over the last second by polling each frame. kare compares
 * each button with its state in the previous frame, so only a press edge appends a timestamp, then
 * drops timestamps older than PENCERE_MS from the front of each deque. sol and sag return the
 * remaining counts, and solBasildi reports whether a left press began this frame.
 */
package com.selvovex.client.mod;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;

/** CPS sayacı: son 1 saniyede kaç kez tıklandı. */
public final class Tiklamalar {

    private static final long PENCERE_MS = 1000L;
    private static final Deque<Long> SOL = new ArrayDeque<>();
    private static final Deque<Long> SAG = new ArrayDeque<>();
    private static boolean solOnce = false;
    private static boolean sagOnce = false;

    private Tiklamalar() {}

    /** Her karede yokla: BASILMA kenarını (false→true) say, tutmayı değil. */
    static void kare(Minecraft mc) {
        long simdi = System.currentTimeMillis();
        boolean sol = mc.mouseHandler != null && mc.mouseHandler.isLeftPressed();
        boolean sag = mc.mouseHandler != null && mc.mouseHandler.isRightPressed();
        solBuKare = sol && !solOnce;
        if (solBuKare) SOL.addLast(simdi);
        if (sag && !sagOnce) SAG.addLast(simdi);
        solOnce = sol;
        sagOnce = sag;
        temizle(SOL, simdi);
        temizle(SAG, simdi);
    }

    /** Sol tuş bu karede mi basıldı. */
    public static boolean solBasildi() { return solBuKare; }
    private static boolean solBuKare = false;

    public static int sol() { return SOL.size(); }
    public static int sag() { return SAG.size(); }

    /**
     * Timestamps are appended in time order, so removal from the front can stop at the first one
     * still inside the window.
     */
    private static void temizle(Deque<Long> kuyruk, long simdi) {
        while (!kuyruk.isEmpty() && simdi - kuyruk.peekFirst() > PENCERE_MS) kuyruk.removeFirst();
    }
}
