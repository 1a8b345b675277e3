/*
 * Reads a .bbmodel JSON model into flat per-quad arrays, a bone list and keyframe animations, then
 * turns those animations into bone matrices at draw time. Loading goes yukle → oku: oku reads the
 * resolution and the textures, stacks decoded PNGs vertically into one atlas, and indexes groups
 * and elements by uuid. An Okuyucu then walks the outliner depth-first, adding bones and turning
 * each cube face into a 24-float quad record. Animations are read last, with their channels
 * resolved to bone indices. Per frame a caller fills a fresh Poz through uygula calls and passes
 * it to matrisler.
 */
package com.selvovex.client.npc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Blockbench (.bbmodel) modellerini NPC çizimi için okur: kemikler, dokular
 * (tek atlasa alt alta yerleştirilir), küplerden üretilen dörtgenler ve
 * kemik animasyonları.
 */
public final class NpcModeli {

    /** from/to kutularından üretilmiş dörtgenler, düz dizilerde. */
    public final int adet;
    /**
     * Quad i's corners occupy konum[i*12 .. i*12+11], already turned by the element's own rotation
     * but not moved by any bone; kemikNo[i] names the bone whose matrisler entry belongs to quad
     * i.
     */
    public final float[] konum;   // dortgen basina 4 kose xyz (12)
    /**
     * Already atlas-normalized: a face UV inside its texture's uv_width/uv_height range lands in
     * 0..1.
     */
    public final float[] uv;      // dortgen basina 4 kose uv (8)
    /**
     * One unit normal per quad, not per corner, so index i*3.
     */
    public final float[] normal;  // dortgen basina donusmus normal
    /**
     * -1 when the element sat directly at the outliner root, since gez starts with parent -1.
     */
    public final int[] kemikNo;

    /**
     * A parent's index is always smaller than its children's, because gez adds a group before
     * recursing into it; matrisler depends on this.
     */
    public final List<Kemik> kemikler;
    public final byte[] doku;        // dokular.size()==1 ise o dokunun PNG'si (yoksa null)
    public final List<Doku> dokular; // atlasa alt alta yerlestirilen dokular
    /**
     * atlasG is the widest texture and atlasY the summed heights; oku clamps both to at least 1.
     */
    public final int atlasG;         // atlas genisligi/yuksekligi (piksel)
    public final int atlasY;
    /**
     * Result of the Okuyucu.eksiZ heuristic taken after the whole outliner walk.
     */
    public final boolean eksiZ;
    public final List<Animasyon> animasyonlar;
    /**
     * Axis-aligned bounds of every quad corner as min x,y,z then max x,y,z; with no quads the
     * sentinels stay in place.
     */
    public final float[] sinir;

    /** Kemik başına varsayılan poz + ebeveyn dizini (kök -1). */
    public record Kemik(String ad, String uuid, int ebeveyn, float[] pivot, float[] donus) {}
    /** Anahtar kare: zaman ve x/y/z değeri. */
    public record Anahtar(float zaman, float x, float y, float z, int tur) {} // tur: 0 lineer 1 catmullrom 2 adım
    /**
     * Each array is sorted by ascending time through sirali and is empty when the animator had no
     * keyframe of that channel.
     */
    public record Kanal(int kemik, Anahtar[] donus, Anahtar[] konum, Anahtar[] olcek) {}
    public static final class Animasyon {
        public final String ad;
        public final float uzunluk; // saniye
        public final boolean dongu;
        final Kanal[] kanallar;
        /**
         * Indexed by bone and sized to the bone count, so every index kemikBul returns fits.
         */
        final boolean[] dokunur;   // bu animasyonda kanali olan kemikler
        Animasyon(String ad, float u, boolean d, Kanal[] k, int kemikSayisi) {
            this.ad = ad; this.uzunluk = u; this.dongu = d; this.kanallar = k;
            dokunur = new boolean[kemikSayisi];
            // A repeated channel for the same bone just sets the flag again.
            for (Kanal c : k) dokunur[c.kemik()] = true;
        }
    }
    /** Çalma durumu: dönüş (derece) ve konum eklenir, ölçek çarpılır. */
    public static final class Poz {
        /**
         * Three floats per bone at index bone*3; olc starts at 1 because uygula multiplies into
         * it, while don and kon start at 0 because it adds.
         */
        final float[] don, kon, olc;
        public Poz(int kemikSayisi) {
            don = new float[kemikSayisi * 3];
            kon = new float[kemikSayisi * 3];
            olc = new float[kemikSayisi * 3];
            Arrays.fill(olc, 1f);
        }
        /** Kemiğin dönüşüne (x,y,z) derece ekler; kemik yoksa (negatif) hiçbir şey yapmaz. */
        public void donusEkle(int kemik, float x, float y, float z) {
            if (kemik < 0) return;
            don[kemik*3] += x; don[kemik*3+1] += y; don[kemik*3+2] += z;
        }
    }

    /**
     * Each quadlar entry is the 24-float record built by Okuyucu.kup: 12 positions, 8 UVs, 3
     * normal components, then the bone index.
     */
    private NpcModeli(List<Kemik> kemikler, List<float[]> quadlar, List<Doku> dokular,
                      int atlasG, int atlasY, List<Animasyon> anims, boolean eksiZ) {
        this.kemikler = List.copyOf(kemikler);
        this.adet = quadlar.size();
        this.konum = new float[adet * 12];
        this.uv = new float[adet * 8];
        this.normal = new float[adet * 3];
        this.kemikNo = new int[adet];
        // Extreme sentinels so the first corner seen replaces them on every axis.
        sinir = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE,
                -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < adet; i++) {
            float[] q = quadlar.get(i); // 12 konum + 8 uv + 3 normal + kemik
            System.arraycopy(q, 0, konum, i * 12, 12);
            System.arraycopy(q, 12, uv, i * 8, 8);
            System.arraycopy(q, 20, normal, i * 3, 3);
            // The bone index travels as a float inside the record; small integers and -1 convert
            // back exactly.
            kemikNo[i] = (int) q[23];
            // Corners are stored as xyz triples, so k % 3 picks the axis of q[k].
            for (int k = 0; k < 12; k++) {
                sinir[k % 3] = Math.min(sinir[k % 3], q[k]);
                sinir[k % 3 + 3] = Math.max(sinir[k % 3 + 3], q[k]);
            }
        }
        this.dokular = List.copyOf(dokular);
        this.doku = dokular.size() == 1 ? dokular.get(0).png() : null;
        this.atlasG = atlasG; this.atlasY = atlasY;
        this.eksiZ = eksiZ;
        this.animasyonlar = List.copyOf(anims);
    }

    /** /npc/&lt;ad&gt;.bbmodel kaynağını jar içinden okur; yoksa IllegalStateException atar. */
    public static NpcModeli yukle(String ad) throws Exception {
        // Resolved from the classpath root, e.g. ad "kedi" reads /npc/kedi.bbmodel.
        String yol = "/npc/" + ad + ".bbmodel";
        try (InputStream in = NpcModeli.class.getResourceAsStream(yol)) {
            if (in == null) throw new IllegalStateException(yol + " jar içinde yok");
            return oku(JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /**
     * Row order here matches KOSE and NORMAL, so face index y in kup selects all three.
     */
    private static final String[] YONLER = {"down", "up", "north", "south", "west", "east"};
    /**
     * Each corner chooses from (0) or to (1) per axis; e.g. up-face corner {0,1,0} becomes
     * (from.x, to.y, from.z).
     */
    private static final int[][][] KOSE = { // yuz basina kutu koseleri (0 = from, 1 = to)
        {{0,0,1},{0,0,0},{1,0,0},{1,0,1}}, {{0,1,0},{0,1,1},{1,1,1},{1,1,0}},
        {{1,1,0},{1,0,0},{0,0,0},{0,1,0}}, {{0,1,1},{0,0,1},{1,0,1},{1,1,1}},
        {{0,1,0},{0,0,0},{0,0,1},{0,1,1}}, {{1,1,1},{1,0,1},{1,0,0},{1,1,0}}};
    private static final float[][] NORMAL = {{0,-1,0},{0,1,0},{0,0,-1},{0,0,1},{-1,0,0},{1,0,0}};

    /** Doku atlası yerleşimi: kutu UV'leri [0,uvG]x[0,uvY] aralığında verildiğinden
     *  atlas uzayında 0..1'e normalize edilir. */
    record Yer(int x, int y, int genislik, int yukseklik, float uvG, float uvY) {}
    /** Çözülmüş doku PNG'si ve atlastaki yeri. */
    public record Doku(byte[] png, int x, int y, int genislik, int yukseklik) {}

    /**
     * Without a resolution block, texture UV bases default to 16x16.
     */
    public static NpcModeli oku(JsonObject m) {
        float projeG = 16, projeY = 16;
        if (m.has("resolution")) {
            JsonObject r = m.getAsJsonObject("resolution");
            projeG = r.get("width").getAsFloat();
            projeY = r.get("height").getAsFloat();
        }
        // Doku atlası: dokular alt alta dizilir; her girdinin UV tabanı kendi
        // uv_width/uv_height değeridir (yoksa proje çözünürlüğü).
        JsonArray dokuDizisi = m.has("textures") ? m.getAsJsonArray("textures") : new JsonArray();
        List<Doku> dokular = new ArrayList<>();
        List<Yer> yerler = new ArrayList<>();
        // Textures go at x 0 and y equal to the height placed so far; e.g. 64x32 then 32x32 gives
        // y 0 and y 32 in a 64x64 atlas.
        int atlasG = 1, atlasY = 0;
        for (JsonElement de : dokuDizisi) {
            JsonObject d = de.getAsJsonObject();
            String kaynak = d.has("source") ? d.get("source").getAsString() : "";
            // Only sources containing a base64 marker are decoded; anything else leaves png null.
            int virgul = kaynak.indexOf("base64,");
            byte[] png = virgul < 0 ? null : Base64.getDecoder()
                    .decode(kaynak.substring(virgul + 7).trim());
            int[] boy = png == null ? null : pngBoyu(png);
            // A null entry keeps yerler aligned with the face texture numbers, so later faces
            // using that texture are skipped.
            if (boy == null) { yerler.add(null); continue; }
            float uvG = d.has("uv_width") ? d.get("uv_width").getAsFloat() : projeG;
            float uvY = d.has("uv_height") ? d.get("uv_height").getAsFloat() : projeY;
            yerler.add(new Yer(0, atlasY, boy[0], boy[1], uvG, uvY));
            dokular.add(new Doku(png, 0, atlasY, boy[0], boy[1]));
            atlasG = Math.max(atlasG, boy[0]); atlasY += boy[1];
        }
        // Grup/element havuzları.
        Map<String, JsonObject> gruplar = new HashMap<>();
        // Groups are optional; gez falls back to the outliner object itself when a uuid has no
        // group entry.
        if (m.has("groups"))
            for (JsonElement g : m.getAsJsonArray("groups"))
                gruplar.put(g.getAsJsonObject().get("uuid").getAsString(), g.getAsJsonObject());
        Map<String, JsonObject> ogeler = new HashMap<>();
        // elements and outliner are required: a missing array makes getAsJsonArray return null and
        // the loop throws.
        for (JsonElement e : m.getAsJsonArray("elements")) {
            JsonObject o = e.getAsJsonObject();
            ogeler.put(o.get("uuid").getAsString(), o);
        }

        // The clamps stop UV division by zero when no texture decoded.
        Okuyucu ok = new Okuyucu(gruplar, ogeler, yerler, Math.max(1, atlasG), Math.max(1, atlasY));
        // Root nodes get parent -1 and region 0 (body).
        for (JsonElement d : m.getAsJsonArray("outliner")) ok.gez(d, -1, 0);

        List<Animasyon> anims = new ArrayList<>();
        if (m.has("animations"))
            for (JsonElement ae : m.getAsJsonArray("animations"))
                anims.add(animasyon(ae.getAsJsonObject(), ok.kemikler));

        return new NpcModeli(ok.kemikler, ok.dortgenler, dokular, Math.max(1, atlasG), Math.max(1, atlasY), anims, ok.eksiZ());
    }

    /** PNG başlığından (IHDR) genişlik/yükseklik — piksel çözmeden. */
    static int[] pngBoyu(byte[] png) {
        // Checks the PNG signature's first four bytes and needs 24 bytes to reach the IHDR width
        // and height, stored big-endian at bytes 16-19 and 20-23.
        if (png.length < 24 || (png[0] & 0xff) != 0x89 || png[1] != 'P'
                || png[2] != 'N' || png[3] != 'G') return null;
        int g = (png[16] & 0xff) << 24 | (png[17] & 0xff) << 16 | (png[18] & 0xff) << 8 | (png[19] & 0xff);
        int y = (png[20] & 0xff) << 24 | (png[21] & 0xff) << 16 | (png[22] & 0xff) << 8 | (png[23] & 0xff);
        // Zero, negative (top bit set) or over-4096 sizes yield null, which drops the texture.
        return g > 0 && y > 0 && g <= 4096 && y <= 4096 ? new int[]{g, y} : null;
    }

    /** Çizilmeyen yardımcı kemikler: hitbox, shadow, hitbox_* ve b_hitbox*. */
    private static boolean yardimciKemik(String ad) {
        // Locale.ROOT keeps the lowercase comparison independent of the default locale.
        String a = ad.toLowerCase(Locale.ROOT);
        return a.equals("hitbox") || a.equals("shadow") || a.startsWith("hitbox_") || a.startsWith("b_hitbox");
    }

    /**
     * Holds the state of one outliner walk: the lookups, the bones and quads built so far, and the
     * eye/head sums that feed eksiZ.
     */
    private static final class Okuyucu {
        final Map<String, JsonObject> gruplar, ogeler;
        final List<Yer> yerler;
        final float atlasG, atlasY;
        final List<Kemik> kemikler = new ArrayList<>();
        final List<float[]> dortgenler = new ArrayList<>();
        // Göz/kafa öğelerinin z toplamları ve sayıları, yardımcı kemik izi, kafa pivotunun z'si.
        float gozZ, kafaZ; int gozSay, kafaSay; boolean yardimciVar; float kafaPivotZ;
        /** Model eksi-Z'ye mi bakıyor? Göz varsa gözlerin ortalama z'si kafa pivotunun
         *  gerisinde mi diye bakılır; göz yoksa yardımcı kemik bulunup bulunmadığına. */
        boolean eksiZ() {
            // E.g. two eye samples at z -4 average to -4; with a head pivot at z 0 the model
            // counts as facing minus Z.
            if (gozSay > 0) return (gozZ / gozSay) < kafaPivotZ;
            return yardimciVar;
        }

        Okuyucu(Map<String, JsonObject> g, Map<String, JsonObject> o,
                List<Yer> yer, float ag, float ay) {
            gruplar = g; ogeler = o; yerler = yer; atlasG = ag; atlasY = ay;
        }

        /** @param ebeveyn kemik dizini; @param bolge 0 gövde, 1 kafa, 2 göz. */
        void gez(JsonElement dugum, int ebeveyn, int bolge) {
            // A string node is an element uuid; objects are groups.
            if (dugum.isJsonPrimitive()) {
                JsonObject e = ogeler.get(dugum.getAsString());
                if (e != null) {
                    // Only elements under a head or eye region feed the z sums, using the centre
                    // of from/to.
                    if (bolge > 0) { // kafa/göz öğelerinin z merkezini topla
                        float[] f = uclu(e, "from"), t = uclu(e, "to");
                        if (bolge == 2) { gozZ += (f[2] + t[2]) / 2; gozSay++; }
                        else { kafaZ += (f[2] + t[2]) / 2; kafaSay++; }
                    }
                    // Unknown uuids are skipped silently.
                    kup(e, ebeveyn);
                }
                return;
            }
            JsonObject o = dugum.getAsJsonObject();
            // A missing uuid becomes "", which normally misses gruplar and falls back to the node
            // itself.
            String uuid = o.has("uuid") ? o.get("uuid").getAsString() : "";
            JsonObject g = gruplar.getOrDefault(uuid, o);
            String ad = g.has("name") ? g.get("name").getAsString() : "kemik" + kemikler.size();
            // Returns before adding a bone, so the helper group and its whole subtree consume no
            // index and draw nothing.
            if (yardimciKemik(ad)) { yardimciVar = true; return; }             // hitbox/shadow kutuları çizilmez
            // A hidden group also drops its entire subtree.
            if (g.has("visibility") && !g.get("visibility").getAsBoolean()) return;
            kemikler.add(new Kemik(ad, uuid, ebeveyn, uclu(g, "origin"),
                    uclu(g, "rotation")));
            int no = kemikler.size() - 1;
            String kucuk = ad.toLowerCase(Locale.ROOT);
            // Records the head pivot z; if several groups match, the last one walked wins.
            if (kucuk.equals("head") || kucuk.equals("h_head") || kucuk.equals("kafa") || kucuk.equals("bas"))
                kafaPivotZ = uclu(g, "origin")[2];
            // Eye or pupil names (not brows) start region 2, head names raise the region to at
            // least 1, anything else inherits; e.g. "left_eyebrow" under a head stays 1.
            int altBolge = (kucuk.contains("eye") && !kucuk.contains("brow")) || kucuk.contains("pupil") ? 2
                : (kucuk.contains("head") || kucuk.equals("kafa") || kucuk.equals("bas")) ? Math.max(1, bolge) : bolge;
            // The group origin counts as an eye sample only on first entering the eye region, not
            // for nested eye groups.
            if (altBolge == 2 && bolge != 2) { gozZ += uclu(g, "origin")[2]; gozSay++; }
            if (o.has("children"))
                for (JsonElement c : o.getAsJsonArray("children")) gez(c, no, altBolge);
        }

        /**
         * Builds up to six quads for one element, attached to bone kemik.
         */
        void kup(JsonObject e, int kemik) {
            // Elements without a type are treated as cubes; other types are ignored.
            if (e.has("type") && !e.get("type").getAsString().equals("cube")) return;
            if (e.has("visibility") && !e.get("visibility").getAsBoolean()) return;
            float[] f = uclu(e, "from"), t = uclu(e, "to");
            float sis = e.has("inflate") ? e.get("inflate").getAsFloat() : 0f;
            // Inflate grows the box by the same amount on both sides of every axis.
            for (int i = 0; i < 3; i++) { f[i] -= sis; t[i] += sis; }
            float[] o = uclu(e, "origin"), r = uclu(e, "rotation");
            // Rotates about the element origin; with JOML post-multiplication a point is turned
            // about X first, then Y, then Z.
            Matrix4f don = new Matrix4f().translate(o[0], o[1], o[2])
                    .rotateZ(rad(r[2])).rotateY(rad(r[1])).rotateX(rad(r[0]))
                    .translate(-o[0], -o[1], -o[2]);
            JsonObject yuzler = e.getAsJsonObject("faces");
            if (yuzler == null) return;
            Vector3f v = new Vector3f();
            for (int y = 0; y < 6; y++) {
                if (!yuzler.has(YONLER[y])) continue;
                JsonObject yuz = yuzler.getAsJsonObject(YONLER[y]);
                JsonElement doku = yuz.get("texture");
                // A face needs both a texture reference and a uv array to be emitted.
                if (doku == null || doku.isJsonNull() || !yuz.has("uv")) continue;
                // Texture references that are not numbers skip the face instead of failing the
                // load.
                int dokuNo; try { dokuNo = doku.getAsInt(); } catch (RuntimeException hata) { continue; }
                Yer yer = dokuNo >= 0 && dokuNo < yerler.size() ? yerler.get(dokuNo) : null;
                if (yer == null) continue; // atlasta yeri yok (dokusuz ya da sorunluydu)
                float[][] k = new float[4][];
                for (int i = 0; i < 4; i++) {
                    int[] s = KOSE[y][i];
                    k[i] = new float[]{s[0] == 1 ? t[0] : f[0], s[1] == 1 ? t[1] : f[1], s[2] == 1 ? t[2] : f[2]};
                }
                // Drops degenerate faces; a cube flat in y, for example, loses its four side faces
                // and keeps up and down.
                if (alan(k) < 1e-6f) continue;
                JsonArray u = yuz.getAsJsonArray("uv");
                float u0 = u.get(0).getAsFloat(), v0 = u.get(1).getAsFloat();
                float u1 = u.get(2).getAsFloat(), v1 = u.get(3).getAsFloat();
                // Face rotation in degrees becomes quarter turns 0..3; & 3 wraps 360 to 0 and -90
                // to 3.
                int kay = ((yuz.has("rotation") ? yuz.get("rotation").getAsInt() : 0) / 90) & 3;
                float[] d = new float[24];
                for (int i = 0; i < 4; i++) {
                    don.transformPosition(k[i][0], k[i][1], k[i][2], v);
                    d[i*3] = v.x; d[i*3+1] = v.y; d[i*3+2] = v.z;
                    // Unrotated, corners 0..3 take (u0,v0), (u0,v1), (u1,v1), (u1,v0); with kay 1
                    // corner 0 takes corner 1's pair.
                    int j = (i + kay) % 4; // yuz donusu kadar uv koseleri kaydirilir
                    float uu = (j == 0 || j == 1) ? u0 : u1, vv = (j == 0 || j == 3) ? v0 : v1;
                    // Texture UV units to atlas 0..1: e.g. u 8 with uvG 16 and width 64 gives
                    // pixel 32, divided by atlasG 64 gives 0.5; v also adds the texture's y
                    // offset.
                    d[12 + i*2] = (yer.x() + uu / yer.uvG() * yer.genislik()) / atlasG;
                    d[12 + i*2+1] = (yer.y() + vv / yer.uvY() * yer.yukseklik()) / atlasY;
                }
                // transformDirection ignores translation, so only the element rotation turns the
                // face normal.
                don.transformDirection(NORMAL[y][0], NORMAL[y][1], NORMAL[y][2], v).normalize();
                d[20] = v.x; d[21] = v.y; d[22] = v.z; d[23] = kemik;
                dortgenler.add(d);
            }
        }

    }

    /**
     * Missing length gives 0; only the loop value "loop" makes the animation repeat.
     */
    private static Animasyon animasyon(JsonObject a, List<Kemik> kemikler) {
        String ad = a.has("name") ? a.get("name").getAsString() : "?";
        float uzunluk = a.has("length") ? a.get("length").getAsFloat() : 0f;
        boolean dongu = a.has("loop") && a.get("loop").getAsString().equals("loop");
        List<Kanal> kanallar = new ArrayList<>();
        JsonObject canlandiricilar = a.has("animators")
                ? a.getAsJsonObject("animators") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : canlandiricilar.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            // Only bone animators become channels; an animator without a type is accepted.
            if (c.has("type") && !c.get("type").getAsString().equals("bone")) continue;
            // Animators are keyed by bone uuid; the name is the fallback, and an animator matching
            // no bone is dropped.
            int kemik = kemikBul(kemikler, e.getKey(), c.has("name") ? c.get("name").getAsString() : "");
            if (kemik < 0 || !c.has("keyframes")) continue;
            List<Anahtar> don = new ArrayList<>(), kon = new ArrayList<>(), olc = new ArrayList<>();
            for (JsonElement ke : c.getAsJsonArray("keyframes")) {
                JsonObject k = ke.getAsJsonObject();
                JsonArray noktalar = k.getAsJsonArray("data_points");
                if (noktalar == null || noktalar.isEmpty()) continue; // bozuk keyframe — yükleme çökmesin
                // Only the first data point of a keyframe is used.
                JsonObject n = noktalar.get(0).getAsJsonObject();
                String ara = k.has("interpolation") ? k.get("interpolation").getAsString() : "linear";
                // Any interpolation other than catmullrom or step is treated as linear.
                int tur = ara.equals("catmullrom") ? 1 : ara.equals("step") ? 2 : 0;
                Anahtar an = new Anahtar(k.get("time").getAsFloat(),
                        sayi(n, "x"), sayi(n, "y"), sayi(n, "z"), tur);
                // Keyframes of any other channel are ignored.
                switch (k.has("channel") ? k.get("channel").getAsString() : "") {
                    case "rotation" -> don.add(an);
                    case "position" -> kon.add(an);
                    case "scale" -> olc.add(an);
                }
            }
            // A channel is kept even when all three lists are empty; dokunur still marks its bone.
            kanallar.add(new Kanal(kemik, sirali(don), sirali(kon), sirali(olc)));
        }
        return new Animasyon(ad, uzunluk, dongu, kanallar.toArray(new Kanal[0]), kemikler.size());
    }

    /** Kanal → kemik: önce uuid, sonra ad. */
    private static int kemikBul(List<Kemik> kemikler, String uuid, String ad) {
        for (int i = 0; i < kemikler.size(); i++)
            if (kemikler.get(i).uuid().equals(uuid)) return i;
        for (int i = 0; i < kemikler.size(); i++)
            if (kemikler.get(i).ad().equals(ad)) return i;
        return -1;
    }

    private static Anahtar[] sirali(List<Anahtar> l) {
        // ornek assumes ascending times; List.sort is stable, so equal times keep their file
        // order.
        l.sort((a, b) -> Float.compare(a.zaman(), b.zaman()));
        return l.toArray(new Anahtar[0]);
    }

    // ---- sorgular -----------------------------------------------------------

    /** Anahtar değerini sayı olarak okur; eksik, boş ya da sayı olmayan değer 0 olur. */
    private static float sayi(JsonObject n, String a) {
        if (!n.has(a)) return 0f;
        try {
            // getAsString also accepts JSON numbers, so numeric and text values parse the same
            // way.
            String s = n.get(a).getAsString().trim();
            return s.isEmpty() ? 0f : Float.parseFloat(s);
        } catch (RuntimeException hata) { return 0f; }
    }
    /**
     * Names are tried in the given order, case-insensitively; the first name matching any bone
     * wins, -1 if none.
     */
    public int kemikNo(String... aranacaklar) {
        for (String ad : aranacaklar)
            for (int i = 0; i < kemikler.size(); i++) if (kemikler.get(i).ad().equalsIgnoreCase(ad)) return i;
        return -1;
    }
    /**
     * First case-insensitive name match, or null when none exists.
     */
    public Animasyon animasyon(String ad) {
        for (Animasyon a : animasyonlar) if (a.ad.equalsIgnoreCase(ad)) return a;
        return null;
    }

    // ---- animasyon ----------------------------------------------------------

    /**
     * Animasyonun t anındaki kanal değerlerini ağırlıkla poza ekler (mutlak poz değil).
     * bastir animasyonunun dokunduğu kemiklerde ağırlık bastirmaAgirligi ile çarpılır.
     * Dönüşte x ve y, konumda x işareti çevrilir.
     */
    public void uygula(Animasyon a, float t, float agirlik,
                       Animasyon bastir, float bastirmaAgirligi, Poz p) {
        // A null animation or non-positive weight leaves the pose untouched.
        if (a == null || agirlik <= 0) return;
        float[] v = new float[3];
        for (Kanal k : a.kanallar) {
            // E.g. weight 1 with bastirmaAgirligi 0.3 gives 0.3 on bones the suppressing animation
            // also drives.
            float w = (bastir != null && bastir.dokunur[k.kemik()])
                    ? agirlik * bastirmaAgirligi : agirlik;
            if (w <= 0) continue;
            int b = k.kemik() * 3;
            if (ornek(k.donus(), t, v)) { p.don[b] -= v[0]*w; p.don[b+1] -= v[1]*w; p.don[b+2] += v[2]*w; }
            if (ornek(k.konum(), t, v)) { p.kon[b] -= v[0]*w; p.kon[b+1] += v[1]*w; p.kon[b+2] += v[2]*w; }
            // Scale blends toward 1: a sampled 2 at weight 0.5 multiplies the pose scale by 1.5,
            // and weight 0 by 1.
            if (ornek(k.olcek(), t, v)) for (int i = 0; i < 3; i++) p.olc[b+i] *= 1 + (v[i]-1)*w;
        }
    }

    /** Kanalın t anındaki değerini out'a yazar (lineer, catmullrom ya da adım);
     *  anahtar yoksa false döner. */
    static boolean ornek(Anahtar[] a, float t, float[] out) {
        if (a.length == 0) return false;
        // Before the first key, or with a single key, the first value holds.
        if (t <= a[0].zaman() || a.length == 1) { yaz(a[0], out); return true; }
        if (t >= a[a.length-1].zaman()) { yaz(a[a.length-1], out); return true; }
        int i = 0;
        while (i < a.length - 2 && a[i+1].zaman() <= t) i++;
        Anahtar o = a[i], s = a[i+1];
        // Step interpolation holds the segment's start value until the next key.
        if (o.tur() == 2) { yaz(o, out); return true; }
        // Fraction through the segment; the floor avoids dividing by zero when two keys share a
        // time.
        float f = (t - o.zaman()) / Math.max(1e-6f, s.zaman() - o.zaman());
        // Either end being catmullrom curves the segment; missing neighbours at the ends repeat
        // the end key.
        if (o.tur() == 1 || s.tur() == 1) {
            Anahtar p0 = a[Math.max(0, i-1)], p3 = a[Math.min(a.length-1, i+2)];
            out[0] = catmull(p0.x(), o.x(), s.x(), p3.x(), f);
            out[1] = catmull(p0.y(), o.y(), s.y(), p3.y(), f);
            out[2] = catmull(p0.z(), o.z(), s.z(), p3.z(), f);
        } else {
            // E.g. x 0 at time 0 and x 10 at time 1 sampled at 0.25 gives 2.5.
            out[0] = o.x() + (s.x()-o.x())*f; out[1] = o.y() + (s.y()-o.y())*f; out[2] = o.z() + (s.z()-o.z())*f;
        }
        return true;
    }
    private static void yaz(Anahtar a, float[] out) { out[0]=a.x(); out[1]=a.y(); out[2]=a.z(); }
    private static float catmull(float n0, float n1, float n2, float n3, float t) {
        float t2 = t*t, t3 = t2*t;
        // Returns n1 at t 0 and n2 at t 1, with tangents taken from n0 and n3.
        return 0.5f*((2*n1) + (-n0+n2)*t + (2*n0-5*n1+4*n2-n3)*t2 + (-n0+3*n1-3*n2+n3)*t3);
    }

    /** Pozu ebeveyn zinciriyle kemik matrislerine işler. */
    public Matrix4f[] matrisler(Poz p) {
        // Each matrix maps model-space positions for its bone, combining all ancestors.
        Matrix4f[] m = new Matrix4f[kemikler.size()];
        for (int i = 0; i < m.length; i++) {
            Kemik k = kemikler.get(i);
            int b = i * 3;
            // The parent's matrix is already built because parents come earlier in kemikler.
            Matrix4f x = k.ebeveyn() < 0 ? new Matrix4f() : new Matrix4f(m[k.ebeveyn()]);
            // Posed offset is added to the pivot, then the rest rotation plus pose rotation and
            // the scale are applied about the pivot, in the same axis order kup uses.
            x.translate(k.pivot()[0] + p.kon[b], k.pivot()[1] + p.kon[b+1], k.pivot()[2] + p.kon[b+2])
                    .rotateZ(rad(k.donus()[2] + p.don[b+2]))
                    .rotateY(rad(k.donus()[1] + p.don[b+1]))
                    .rotateX(rad(k.donus()[0] + p.don[b]))
                    .scale(p.olc[b], p.olc[b+1], p.olc[b+2])
                    .translate(-k.pivot()[0], -k.pivot()[1], -k.pivot()[2]);
            m[i] = x;
        }
        return m;
    }

    private static float rad(float derece) { return (float) Math.toRadians(derece); }

    /** Üç elemanlı dizi alanını okur; yoksa sıfır vektör döner. */
    private static float[] uclu(JsonObject o, String ad) {
        // A missing or non-array field reads as zeros, e.g. an element without rotation.
        if (!o.has(ad) || !o.get(ad).isJsonArray()) return new float[3];
        JsonArray a = o.getAsJsonArray(ad);
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    /**
     * Magnitude of the cross product of edges 0→1 and 0→3, which equals the face area for the
     * rectangles KOSE produces.
     */
    private static float alan(float[][] k) {
        float ax = k[1][0]-k[0][0], ay = k[1][1]-k[0][1], az = k[1][2]-k[0][2];
        float bx = k[3][0]-k[0][0], by = k[3][1]-k[0][1], bz = k[3][2]-k[0][2];
        float cx = ay*bz - az*by, cy = az*bx - ax*bz, cz = ax*by - ay*bx;
        return (float) Math.sqrt(cx*cx + cy*cy + cz*cz);
    }
}
