// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

import net.minecraft.sounds.SoundSource;

/**
 * Every value starts at its default here and is never loaded from or saved to an options file,
 * unlike the game's Options.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping(GLFW.GLFW_KEY_W, false);
    public final KeyMapping keyLeft = new KeyMapping(GLFW.GLFW_KEY_A, false);
    public final KeyMapping keyDown = new KeyMapping(GLFW.GLFW_KEY_S, false);
    public final KeyMapping keyRight = new KeyMapping(GLFW.GLFW_KEY_D, false);
    public final KeyMapping keyJump = new KeyMapping(GLFW.GLFW_KEY_SPACE, false);
    public final KeyMapping keySprint = new KeyMapping(GLFW.GLFW_KEY_LEFT_CONTROL, false);
    public final KeyMapping keyInventory = new KeyMapping(GLFW.GLFW_KEY_E, false);
    public final KeyMapping keyAttack = new KeyMapping(GLFW.GLFW_MOUSE_BUTTON_LEFT, true);
    public final KeyMapping keyPlayerList = new KeyMapping(GLFW.GLFW_KEY_TAB, false);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5);
    private final OptionInstance<AttackIndicatorStatus> attackIndicator = new OptionInstance<>(AttackIndicatorStatus.CROSSHAIR);
    /** Ses düzeyleri (0..1); MASTER ötekileri çarpar. */
    public final Map<SoundSource, Float> sesDuzeyleri = new EnumMap<>(SoundSource.class);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<AttackIndicatorStatus> attackIndicator() { return attackIndicator; }
    public OptionInstance<Integer> fov() { return fov; }
    public OptionInstance<Double> gamma() { return gamma; }
    public CameraType getCameraType() { return cameraType; }
    public void setCameraType(CameraType tur) { cameraType = tur; }

    public float getFinalSoundSourceVolume(SoundSource kaynak) {
        float ana = sesDuzeyleri.getOrDefault(SoundSource.MASTER, 1f);
        return kaynak == SoundSource.MASTER ? ana : ana * sesDuzeyleri.getOrDefault(kaynak, 1f);
    }
}
