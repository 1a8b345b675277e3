/*
 * Checks that PikselSimge reads cells as characters, treating any coordinate outside w by h as
 * '.'. ciz is checked by recording the rectangles it asks a Tuval to fill.
 */
package com.selvovex.client.menu.ahsap;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PikselSimgeTest {

    private static final int BOYA = 0xFF3366CC;

    @Test
    void hucreKarakterleri() {
        PikselSimge s = PikselSimge.TIK_BUYUK;
        assertEquals('.', s.hucre(0, 0));
        assertEquals('o', s.hucre(6, 0));
        assertEquals('#', s.hucre(7, 1));
        // Simgenin dışı boş sayılır
        assertEquals('.', s.hucre(-1, 0));
        assertEquals('.', s.hucre(s.w(), 1));
        assertEquals('.', s.hucre(0, -1));
        assertEquals('.', s.hucre(0, s.h()));
    }

    @Test
    void cizimHucreleriRenklendirir() {
        List<int[]> dolgular = new ArrayList<>();
        // The proxy records each doldur call as x1, y1, x2, y2 and colour, and ignores all other
        // methods.
        Tuval t = (Tuval) Proxy.newProxyInstance(Tuval.class.getClassLoader(), new Class<?>[]{Tuval.class},
                (p, m, a) -> {
                    if (m.getName().equals("doldur")) dolgular.add(new int[]{(int) a[0], (int) a[1], (int) a[2], (int) a[3], (int) a[4]});
                    return null;
                });
        PikselSimge s = PikselSimge.TIK_BUYUK;
        s.ciz(t, 10, 20, BOYA);

        // "ooo.oo###o": aynı renkli komşular tek dikdörtgen, '.' çizilmez
        List<String> satir = dolgular.stream().filter(d -> d[1] == 22 && d[3] == 23)
                .map(d -> d[0] + "-" + d[2] + ":" + Integer.toHexString(d[4])).toList();
        // With x starting at 10, "ooo" fills 10 to 13 and the '.' at 13 is skipped. The '#' cells
        // get the given paint, while the 'o' cells get a fixed colour.
        assertEquals(List.of("10-13:ff0b0805", "14-16:ff0b0805", "16-19:ff3366cc", "19-20:ff0b0805"), satir);

        // Boyanan alan, boş olmayan hücrelerin sayısı kadardır
        int hucre = 0;
        for (int y = 0; y < s.h(); y++) for (int x = 0; x < s.w(); x++) if (s.hucre(x, y) != '.') hucre++;
        // Each cell is one pixel, so the summed rectangle areas equal the non-empty cell count
        // only if the fills neither overlap nor miss cells.
        assertEquals(hucre, dolgular.stream().mapToInt(d -> (d[2] - d[0]) * (d[3] - d[1])).sum());
    }
}
