package com.selvovex.client.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Oyuncunun kozmetik seçimleri: kuşanılan kanat, favori kozmetikler ve HD skin.
 */
public class KozmetikAyari {

    /** Kuşanılan kanadın kimliği; boşsa kanat yok. */
    public String kanat = "";
    /** Favorilere alınan kozmetiklerin anahtarları. */
    public List<String> favoriler = new ArrayList<>();
    /** Seçili HD skinin dosya adı ({@code sha256hex.png}); boşsa oyuncunun kendi skini. */
    public String hdSkin = "";
    /** İnce (slim) modelle giyilen HD skin dosyaları. */
    public List<String> inceSkinler = new ArrayList<>();
}
