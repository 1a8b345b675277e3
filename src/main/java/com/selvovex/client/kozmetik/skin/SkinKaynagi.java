package com.selvovex.client.kozmetik.skin;

import java.io.IOException;

/**
 * Source of skin bytes addressed by file name; YerelSkinKaynagi reads them from the local folder.
 */
public interface SkinKaynagi {

    /** Kaynak için okunabilir bir ad. */
    String ad();

    /**
     * Kimlikle ({@code ozet.png}) işaret edilen skini döner; yoksa null.
     * Okunamadığında fırlatır.
     */
    byte[] oku(String kimlik) throws IOException;
}
