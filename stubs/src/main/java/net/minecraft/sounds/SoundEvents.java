// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(ses("ui_button_click"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(ses("note_block_bass"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(ses("note_block_bell"));
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = Holder.direct(ses("note_block_pling"));
    public static final Holder<SoundEvent> ARMOR_EQUIP_GENERIC = Holder.direct(ses("armor_equip_generic"));
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = ses("experience_orb_pickup");
    public static final SoundEvent PLAYER_LEVELUP = ses("player_levelup");
    public static final SoundEvent BOOK_PAGE_TURN = ses("book_page_turn");
    public static final SoundEvent ENDER_CHEST_OPEN = ses("ender_chest_open");
    public static final SoundEvent ANVIL_USE = ses("anvil_use");
    public static final SoundEvent ENDERMAN_TELEPORT = ses("enderman_teleport");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = ses("firework_rocket_blast");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = ses("firework_rocket_large_blast");
    public static final SoundEvent FIREWORK_ROCKET_TWINKLE = ses("firework_rocket_twinkle");

    private SoundEvents() {}

    /**
     * Ids here use underscored names such as ui_button_click, whereas the game's sound ids are
     * dotted, as in ui.button.click.
     */
    private static SoundEvent ses(String ad) { return new SoundEvent(Identifier.withDefaultNamespace(ad)); }
}
