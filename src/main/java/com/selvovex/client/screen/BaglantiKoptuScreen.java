/*
 * Dialog shown when the connection drops. It shows either the reason passed in, which sebep reads
 * from the game's disconnect screen by reflection, or a generic line. From the wrapped text it
 * removes a leading brand header line and any leading blank lines. It offers two buttons:
 * reconnect to the address in the "selvovex.sunucu" system property, or quit the game. Esc does
 * not close it, and the background is a flat fill when no world is loaded.
 */
package com.selvovex.client.screen;

import com.selvovex.client.SelvoVexClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class BaglantiKoptuScreen extends DiyalogEkrani {
    // Tekrar baglanilacak sunucu adresinin okundugu sistem ozelligi
    private static final String SUNUCU_OZELLIGI = "selvovex.sunucu";

    // Sebebin ilk satiri yalnizca bu basliksa gosterilmez
    private static final String SUNUCU_BASLIGI = "SON HÜKÜMDAR";

    private final Component sebep;

    public BaglantiKoptuScreen() {
        this(null);
    }

    public BaglantiKoptuScreen(Component sebep) {
        super(Component.literal("Bağlantı kesildi"));
        this.sebep = sebep;
    }

    // DisconnectedScreen'deki kopma sebebini reflection ile okur; okunamazsa null
    public static Component sebep(DisconnectedScreen ekran) {
        try {
            Field f = DisconnectedScreen.class.getDeclaredField("details");
            f.setAccessible(true);
            Object d = f.get(ekran);
            return d instanceof DisconnectionDetails dd ? dd.reason() : null;
        } catch (Throwable t) {
            SelvoVexClient.LOG.debug("Kopma sebebi okunamadı: {}", t.toString());
            return null;
        }
    }

    @Override
    protected Component aciklama() {
        // Gercek sebep varsa onu goster; yoksa genel aciklama
        if (sebep != null) {
            return sebep;
        }
        return Component.literal("Sunucu kapalı olabilir ya da internet bağlantında bir sorun var.");
    }

    @Override
    protected List<FormattedCharSequence> satirlariAyir(Font f, int genislik) {
        List<FormattedCharSequence> l = new ArrayList<>(f.split(aciklama(), genislik));
        // Sebebin ilk satiri yalnizca sunucu basligiysa atla
        if (sebep != null && !l.isEmpty()
                && duzMetin(l.get(0)).strip().toUpperCase(Locale.forLanguageTag("tr")).equals(SUNUCU_BASLIGI)) {
            l.remove(0);
        }
        // Bastaki bos satirlari at
        while (!l.isEmpty() && bosMu(l.get(0))) {
            l.remove(0);
        }
        return l;
    }

    @Override
    protected void dugmeler() {
        MenuButton tekrar = dugme(0, "Tekrar Bağlan", b -> tekrarBaglan()).birincil().ikon(7);
        // Bilinen bir sunucu adresi yoksa tekrar baglanma kapali
        tekrar.active = sunucuAdresi() != null;
        dugme(1, "Oyunu Kapat", b -> ScreenRouter.oyunuKapat()).ikon(2);
    }

    // Dunya varken ust sinifin arka plani, yoksa duz zemin
    @Override
    protected void arkaPlan(GuiGraphicsExtractor g) {
        if (minecraft == null || minecraft.level == null) {
            g.fill(0, 0, width, height, ArayuzParcalari.ZEMIN);
        } else {
            super.arkaPlan(g);
        }
    }

    private static String sunucuAdresi() {
        String adres = System.getProperty(SUNUCU_OZELLIGI);
        // Blank or whitespace-only values count as missing, and the address is returned trimmed.
        return adres != null && !adres.isBlank() ? adres.trim() : null;
    }

    private void tekrarBaglan() {
        String adres = sunucuAdresi();
        Minecraft mc = minecraft;
        // Checked again on click, because the property is re-read here, not cached from when the
        // button was enabled.
        if (adres == null || mc == null) {
            return;
        }
        try {
            ServerData sunucu = new ServerData("Son Hükümdar", adres, ServerData.Type.OTHER);
            // This dialog is the parent screen for the connect screen. Parse or connect errors are
            // logged, and the dialog stays open.
            ConnectScreen.startConnecting(this, mc, ServerAddress.parseString(adres), sunucu, false, null);
        } catch (Throwable t) {
            SelvoVexClient.LOG.error("Yeniden bağlanılamadı: {}", t.toString());
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

}
