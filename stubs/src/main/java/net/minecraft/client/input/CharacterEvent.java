// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    /** Sohbete yazılabilen karakter: § değil, denetim karakteri değil. */
    public boolean isAllowedChatCharacter() { return codepoint != '§' && codepoint >= ' ' && codepoint != 127; }
    public String codepointAsString() { return Character.toString(codepoint); }
}
