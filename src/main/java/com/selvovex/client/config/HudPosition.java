package com.selvovex.client.config;

/**
 * Bir HUD modülünün ekrandaki yeri. {@code x} ve {@code y} ekranın oranı
 * olarak (0.0f-1.0f) sabitlendiği kenardan ölçülür; böylece pencere boyutu
 * değişse de modül aynı köşede kalır.
 */
public class HudPosition {

    /** Ekranın 3x3 bölgesi; modül bu bölgenin kenarına göre konumlanır. */
    public enum Anchor {
        SOL_UST(0, 0), ORTA_UST(1, 0), SAG_UST(2, 0),
        SOL_ORTA(0, 1), ORTA(1, 1), SAG_ORTA(2, 1),
        SOL_ALT(0, 2), ORTA_ALT(1, 2), SAG_ALT(2, 2);

        /** 0 sol, 1 orta, 2 sağ. */
        public final int sutun;
        /** 0 üst, 1 orta, 2 alt. */
        public final int satir;

        Anchor(int sutun, int satir) {
            this.sutun = sutun;
            this.satir = satir;
        }

        /** Sütun ve satırı verilen sabitleme; sınır dışı değerler kenara çekilir. */
        public static Anchor of(int sutun, int satir) {
            int s = Math.max(0, Math.min(2, sutun));
            int r = Math.max(0, Math.min(2, satir));
            return values()[r * 3 + s];
        }
    }

    /** İki konumun aynı sayılması için en büyük oran farkı. */
    private static final float ESIK = 0.001f;

    public float x;
    public float y;
    /** Ölçek; 0 ya da eksiyse 1 sayılır. */
    public float scale = 1.0f;
    /** Sabitleme; null ise {@link Anchor#SOL_UST}. */
    public Anchor anchor;
    /** Sabitleme kullanıcı tarafından mı seçildi (değilse en yakın köşe kullanılır). */
    public boolean sabitElle;
    /** Kilitliyse düzenleyicide taşınamaz ve boyutlandırılamaz. */
    public boolean kilitli;

    public HudPosition() {}

    public HudPosition(Anchor anchor, float x, float y) {
        this.anchor = anchor;
        this.x = x;
        this.y = y;
    }

    /** Bağımsız bir kopya. */
    public HudPosition kopya() {
        HudPosition k = new HudPosition();
        k.kopyala(this);
        return k;
    }

    /** Verilen konumun tüm değerlerini bu konuma yazar. */
    public void kopyala(HudPosition kaynak) {
        if (kaynak == null) return;
        this.x = kaynak.x;
        this.y = kaynak.y;
        this.scale = kaynak.scale;
        this.anchor = kaynak.anchor;
        this.sabitElle = kaynak.sabitElle;
        this.kilitli = kaynak.kilitli;
    }

    /** Konumu 0..1, ölçeği 0.5..3 aralığına çeker; geçersiz değerler varsayılana döner. */
    public void kirp() {
        x = Float.isNaN(x) ? 0.0f : Math.max(0.0f, Math.min(1.0f, x));
        y = Float.isNaN(y) ? 0.0f : Math.max(0.0f, Math.min(1.0f, y));
        if (!(scale > 0.0f)) scale = 1.0f;
        scale = Math.max(0.5f, Math.min(3.0f, scale));
    }

    /** Sabitleme, konum ve ölçek aynı mı (elle seçim ve kilit karşılaştırılmaz). */
    public boolean ayniYer(HudPosition o) {
        if (o == null) return false;
        Anchor a = anchor == null ? Anchor.SOL_UST : anchor;
        Anchor b = o.anchor == null ? Anchor.SOL_UST : o.anchor;
        return a == b
                && Math.abs(x - o.x) < ESIK
                && Math.abs(y - o.y) < ESIK
                && Math.abs(olcek(scale) - olcek(o.scale)) < ESIK;
    }

    private static float olcek(float s) {
        return s <= 0.0f ? 1.0f : s;
    }
}
