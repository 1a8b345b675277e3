// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.resources.Identifier;

/** Netty tamponunu sarar; VarInt 7 bitlik gruplar, metin VarInt bayt boyu + UTF-8, sayılar büyük uçlu. */
public class FriendlyByteBuf {
    private static final int UTF_SINIRI = 32767;
    private final ByteBuf tampon;

    public FriendlyByteBuf(ByteBuf tampon) { this.tampon = tampon; }

    public int readVarInt() {
        int v = 0;
        for (int i = 0; i < 5; i++) {
            byte b = tampon.readByte();
            v |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalArgumentException("VarInt çok uzun");
    }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { tampon.writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        tampon.writeByte(v);
        return this;
    }

    public String readUtf() { return readUtf(UTF_SINIRI); }

    public String readUtf(int enCok) {
        int n = readVarInt();
        // Bad lengths throw IllegalArgumentException here, whereas the game throws Netty's
        // DecoderException.
        if (n < 0 || n > enCok * 3 || n > tampon.readableBytes()) throw new IllegalArgumentException("Metin boyu geçersiz: " + n);
        String s = tampon.readCharSequence(n, StandardCharsets.UTF_8).toString();
        if (s.length() > enCok) throw new IllegalArgumentException("Metin " + enCok + " karakterden uzun");
        return s;
    }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, UTF_SINIRI); }

    public FriendlyByteBuf writeUtf(String s, int enCok) {
        // Only the character count is checked here, with IllegalArgumentException, whereas the
        // game also caps the encoded byte length and throws EncoderException.
        if (s.length() > enCok) throw new IllegalArgumentException("Metin " + enCok + " karakterden uzun");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        tampon.writeBytes(b);
        return this;
    }

    public Identifier readIdentifier() { return Identifier.parse(readUtf()); }
    public FriendlyByteBuf writeIdentifier(Identifier id) { return writeUtf(id.toString()); }

    public short readUnsignedByte() { return tampon.readUnsignedByte(); }
    public int readInt() { return tampon.readInt(); }
    public long readLong() { return tampon.readLong(); }
    public FriendlyByteBuf readBytes(byte[] hedef) { tampon.readBytes(hedef); return this; }
    public FriendlyByteBuf writeByte(int b) { tampon.writeByte(b); return this; }
    public FriendlyByteBuf writeBytes(byte[] b) { tampon.writeBytes(b); return this; }
    public FriendlyByteBuf writeBytes(byte[] b, int bas, int n) { tampon.writeBytes(b, bas, n); return this; }
    public int readableBytes() { return tampon.readableBytes(); }
    public boolean isReadable() { return tampon.isReadable(); }
    public int readerIndex() { return tampon.readerIndex(); }
    public FriendlyByteBuf readerIndex(int i) { tampon.readerIndex(i); return this; }
    public FriendlyByteBuf skipBytes(int n) { tampon.skipBytes(n); return this; }
}
