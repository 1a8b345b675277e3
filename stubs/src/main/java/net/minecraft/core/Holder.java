// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T deger) { return () -> deger; }
}
