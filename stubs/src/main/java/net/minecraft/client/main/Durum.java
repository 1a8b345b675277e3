// Oyunun yerine geçen sade sınıf (stand-in): konsolun "durum" komutu; kancaların değiştirdiklerini basar.
package net.minecraft.client.main;

import java.util.Locale;
import java.util.TreeSet;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Son karenin ve oyunun durumu, satır satır "  ad=değer". */
final class Durum {
    private Durum() {}

    static void bas() {
        Minecraft mc = Main.mc;
        LevelRenderer r = mc.levelRenderer;
        Camera k = mc.gameRenderer.mainCamera();
        satir("kare", Main.kareNo);
        satir("fps", mc.getFps());
        satir("pencere", mc.getWindow().buyutulmus());
        satir("ekran", Main.ekranAdi());
        satir("hud.gizli", mc.gui.hud.isHidden());
        satir("basili.tuslar", new TreeSet<>(mc.getWindow().pressedKeys));
        satir("kosma.tusu", mc.options.keySprint.isDown());
        satir("saldiri.tusu", mc.options.keyAttack.isDown());
        satir("fare", mc.mouseHandler.xpos() + "," + mc.mouseHandler.ypos() + " sol=" + mc.mouseHandler.isLeftPressed() + " sag=" + mc.mouseHandler.isRightPressed());
        satir("sunucu", mc.getCurrentServer() == null ? "yok" : mc.getCurrentServer().ip);
        satir("bagli", mc.getConnection() != null);
        if (mc.level == null || mc.player == null) { satir("dunya", "yok"); return; }
        satir("fov", Main.fov);
        satir("gunZamani", Main.gunZamani);
        satir("yagmur", Main.yagmur);
        satir("gamma", Main.gamma);
        satir("bulaniklik", Main.bulaniklik);
        satir("esyaInisi", Main.esyaInisi);
        Matrix4f el = Main.elPozu.last().pose();
        Vector3f yer = el.getTranslation(new Vector3f()), aci = el.getEulerAnglesXYZ(new Vector3f());
        satir("elDonusumu", String.format(Locale.ROOT, "%.3f,%.3f,%.3f aci=%.1f,%.1f,%.1f", yer.x, yer.y, yer.z,
                Math.toDegrees(aci.x), Math.toDegrees(aci.y), Math.toDegrees(aci.z)));
        satir("esyaDonusu", r.esyaDonusu);
        satir("cerceve", r.cerceveBlogu == null ? "yok" : r.cerceveBlogu + " renk=" + Integer.toHexString(r.cerceveRengi) + " kalinlik=" + r.cerceveKalinligi);
        satir("kendiEtiketi", r.kendiEtiketi);
        satir("etiketler", Main.toplayici.yazilar);
        satir("modeller", Main.toplayici.model + " geometri=" + Main.toplayici.geometri + " " + Main.toplayici.geometriOzeti());
        satir("skin", mc.player.getSkin().body().texturePath() + " model=" + mc.player.getSkin().model());
        satir("cizilenVarlik", r.cizilenVarlik);
        satir("cizilenBlokVarligi", r.cizilenBlokVarligi);
        satir("esyaKatmani", r.cizilenEsyaKatmani);
        satir("parcacik", mc.particleEngine.eklenen + " canli=" + mc.particleEngine.parcaciklar().size());
        satir("kamera", k.position() + " yaw=" + k.yRot() + " pitch=" + k.xRot() + " tur=" + mc.options.getCameraType());
        satir("oyuncu", mc.player.position() + " yaw=" + mc.player.getYRot() + " pitch=" + mc.player.getXRot()
                + " yuva=" + mc.player.getInventory().getSelectedSlot() + " etki=" + mc.player.getActiveEffects().size());
        satir("kullanim", mc.player.isUsingItem() + " sallama=" + mc.player.swinging);
        satir("hasarKaplamasi", Main.toplayici.hasarli + " renk=" + Integer.toHexString(mc.gameRenderer.overlayTexture().hasarRengi()));
        satir("hedef", mc.crosshairPickEntity == null ? "yok" : "varlik#" + mc.crosshairPickEntity.getId());
        satir("sesler", mc.getSoundManager().calinanlar.size());
    }

    private static void satir(String ad, Object deger) { System.out.println("  " + ad + "=" + deger); }
}
