// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

/** Pano pencereden bağımsız tutulur; oyun döngüsü ya da konsol doldurur. */
public class KeyboardHandler {
    private String clipboard = "";

    public String getClipboard() { return clipboard; }
    public void setClipboard(String metin) { clipboard = metin == null ? "" : metin; }
}
