package com.selvovex.client.menu;

import java.util.Locale;

/**
 * Lobi seçici ızgarasının saf geometrisi. Görünen satır sayısını ekran yüksekliğine göre
 * sınırlar; fazlası kaydırmayla gösterilir.
 */
public record LobiIzgarasi(int kartSayisi, int sutun, int satir, int gorunenSatir, int panelW, int panelH) {
    /** Kart boyutu 152×58. */
    public static final int KART_W = 152, KART_H = 58;
    /** Sütunlar arası ve satırlar arası boşluklar. */
    public static final int BOSLUK = 3, ARA_X = 6, ARA_Y = 4;
    public static final int EKRAN_PAYI = 4;
    /** Yedek lobi resimlerinin sayısı (lobi1..lobi4). */
    public static final int RESIM_SAYISI = 4;

    public static LobiIzgarasi hesapla(int kartSayisi, int ekranW, int ekranH) {
        // Zero or negative card counts are laid out as one card, so the panel always has at least
        // one row and one column.
        int n = Math.max(1, kartSayisi);
        int sutun = n == 1 ? 1 : 2;
        // Panel genişliği ekrana tam sığmıyorsa 1 sütuna düş.
        if (sutun == 2 && panelW(2) + 9 + 8 + 8 > ekranW) {
            sutun = 1;
        }
        int satir = (n + sutun - 1) / sutun;
        int sabit = 67; // kartlar dışındaki sabit yükseklik
        // A row costs KART_H + ARA_Y = 62 minus one trailing gap. For example, (300 - 67 + 4) / 62
        // = 3 rows fit on a screen 300 high.
        int sigan = (ekranH - sabit + ARA_Y) / (KART_H + ARA_Y);
        // At least one row is always shown, even when the screen is too short for it, so the panel
        // can be taller than the screen.
        int gorunen = Math.max(1, Math.min(satir, sigan));
        int panelH = 41
                + gorunen * KART_H + (gorunen - 1) * ARA_Y + 18;
        return new LobiIzgarasi(n, sutun, satir, gorunen, panelW(sutun), panelH);
    }

    private static int panelW(int sutun) {
        return 4 + 16 + sutun * KART_W + (sutun - 1) * ARA_X + 11 + 4;
    }

    /** lobiler/<anahtar>.png: sunucunun verdiği anahtar yoksa sıraya göre {@code lobi1..lobi4}. */
    public static String resimAnahtari(String sunucununki, int sira) {
        if (sunucununki != null && !sunucununki.isBlank()) {
            String temiz = sunucununki.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]", "");
            if (!temiz.isEmpty()) {
                return temiz;
            }
        }
        // floorMod keeps negative positions in 1..4. For example, sira 5 gives lobi2 and sira -1
        // gives lobi4.
        return "lobi" + (Math.floorMod(sira, RESIM_SAYISI) + 1);
    }

    public int enCokKaydirma() {
        return satir - gorunenSatir;
    }

    /** Satırın kaydırma ofseti uygulanınca panel içindeki kart köşesi; görünmüyorsa null. */
    public int[] kartKonumu(int i, int kaydirma) {
        if (i < 0 || i >= kartSayisi) {
            return null;
        }
        // The scroll offset counts rows, not pixels. The returned corner is relative to the panel.
        int satirNo = i / sutun - kaydirma;
        if (satirNo < 0 || satirNo >= gorunenSatir) {
            return null;
        }
        int x = EKRAN_PAYI + 13 + (i % sutun) * (KART_W + ARA_X);
        int y = 38 + satirNo * (KART_H + ARA_Y);
        return new int[]{x, y};
    }
}
