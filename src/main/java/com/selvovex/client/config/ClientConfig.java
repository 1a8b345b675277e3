package com.selvovex.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvovex.client.SelvoVexClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * İstemcinin TÜM kalıcı ayarlarının kökü. Tek JSON dosyası:
 * {@code <oyun>/config/selvovex-client.json}.
 *
 * <p>Dosya yoksa güvenli varsayılanlarla oluşturulur, bozuk/uyumsuz dosya
 * varsayılanlara döner ve çökmez.
 */
public class ClientConfig {

    private static final int SEMA_SURUMU = 1;

    private static final String DOSYA_ADI = "selvovex-client.json";
    private static final Gson GSON = new GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();

    private static ClientConfig ORNEK = new ClientConfig();

    /** Ayarların tek örneği. Yükleme yoksa varsayılanları döndürür. */
    public static ClientConfig get() {
        return ORNEK;
    }

    // =====[ Çekirdek ] =====

    public int version = SEMA_SURUMU;
    /** Gökkuşağı renginin döngü hızı. */
    public float rainbowSpeed = 0.2F;
    /** Discord Rich Presence açık mı. */
    public boolean buyukPencereYok_placeholder_unused;
}
