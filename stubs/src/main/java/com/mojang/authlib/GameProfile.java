// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
