package com.selvovex.client.kozmetik.skin;

import com.selvovex.client.config.ClientConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Skin'lerin dosya sistemi kaynağı. Dosya adları hex + {@code .png} biçimindedir; bu sınıf
 * yalnızca dosya adlarını denetler, içeriği doğrulamaz.
 */
public final class YerelSkinKaynagi implements SkinKaynagi {

    public static final YerelSkinKaynagi ORNEK = new YerelSkinKaynagi();

    private YerelSkinKaynagi() {
    }

    /** Yerel skin klasörü: ayar klasörünün üst klasöründeki <b>skinler</b>. */
    public static Path klasor() {
        Path ayar = ClientConfig.ayarKlasoru().toAbsolutePath();
        // A config folder at the filesystem root has no parent, so the folder itself is used.
        Path kok = ayar.getParent() != null ? ayar.getParent() : ayar;
        return kok.resolve("skinler");
    }

    @Override
    public String ad() {
        return "yerel";
    }

    @Override
    public byte[] oku(String kimlik) throws IOException {
        // Only 16 to 64 lowercase hex characters plus ".png" are accepted. Any other name,
        // including one with path separators, returns null instead of throwing.
        if (kimlik == null || !kimlik.matches("[0-9a-f]{16,64}\\.png")) return null;
        Path p = klasor().resolve(kimlik);
        return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    /** Bu isim zaten yüklenmiş mi (içerik karşılaştırması yapmadan, yalnızca varlık). */
    boolean var(String kimlik) {
        return kimlik != null && kimlik.matches("[0-9a-f]{16,64}\\.png") && Files.isRegularFile(klasor().resolve(kimlik));
    }

    /** Kaydeder; aynı isim zaten varsa dokunmaz. */
    void yaz(String kimlik, byte[] veri) throws IOException {
        // Unlike oku and sil, the name is not checked here, so callers must pass an already
        // validated name.
        Files.createDirectories(klasor());
        Path p = klasor().resolve(kimlik);
        // An existing file under the same name is kept; its content is not compared.
        if (Files.exists(p)) return;
        // Write to a temporary file, then move, so a partial write never appears under the final
        // name.
        Path gecici = p.resolveSibling(kimlik + ".tmp");
        Files.write(gecici, veri);
        Files.move(gecici, p, StandardCopyOption.REPLACE_EXISTING);
    }

    void sil(String kimlik) throws IOException {
        if (kimlik != null && kimlik.matches("[0-9a-f]{16,64}\\.png")) {
            Files.deleteIfExists(klasor().resolve(kimlik));
        }
    }
}
