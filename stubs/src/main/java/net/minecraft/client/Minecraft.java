// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GlyphSource;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.EffectGlyph;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.font.FontManager;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

/**
 * Oyunun merkezi. Pencereyi ve oyun yazı tipini oyun döngüsü kurar; dünya, oyuncu,
 * bağlantı ve sunucu alanlarını da oyun ilerledikçe o doldurur.
 */
public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    private final User user;
    private final Thread gameThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;

    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    private final SoundManager soundManager = new SoundManager();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public final Gui gui = new Gui();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    public Window window;
    public Font font;

    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    public Entity cameraEntity;
    public ClientPacketListener connection;
    public ServerData currentServer;
    public IntegratedServer singleplayerServer;
    public int fps;
    public InputType lastInputType = InputType.NONE;

    public Minecraft(File gameDirectory, User user) {
        this.gameDirectory = gameDirectory;
        this.user = user;
        instance = this;
        // Oyun yazı tipi: tanımı bir yazı tipi kümesine denk gelirse onun harfleri, yoksa yerleşik harfler.
        this.font = new Font(new Font.Provider() {
            @Override public GlyphSource glyphs(FontDescription tanim) {
                FontSet kume = tanim instanceof FontDescription.Resource r ? fontManager.getFontSet(r.id()) : null;
                return kume != null ? kume.source(false) : kod -> null;
            }
            @Override public EffectGlyph effect() { return null; }
        });
    }

    public static Minecraft getInstance() { return instance; }

    public void execute(Runnable is) { tasks.add(is); }

    /** Oyun döngüsü her karede kuyruktaki işleri oyun iş parçacığında çalıştırır. */
    public void runAllTasks() {
        for (Runnable is; (is = tasks.poll()) != null; ) is.run();
    }

    public boolean isSameThread() { return Thread.currentThread() == gameThread; }
    public void stop() { running = false; }
    public boolean isRunning() { return running; }

    /** Oyun biterken döngü bir kez çağırır: sesler susar, pencere kapanır. */
    public void destroy() {
        running = false;
        // Clearing the playing sounds is the whole shutdown in this stub; the game's destroy also
        // closes the window and frees its resources.
        soundManager.calinanlar.clear();
        System.out.println("oyun kapandi");
    }

    public Window getWindow() { return window; }
    public TextureManager getTextureManager() { return textureManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public EntityModelSet getEntityModels() { return entityModels; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public DebugScreenOverlay getDebugOverlay() { return debugOverlay; }
    public ClientPacketListener getConnection() { return connection; }
    public ServerData getCurrentServer() { return currentServer; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public boolean hasSingleplayerServer() { return singleplayerServer != null; }
    public boolean isLocalServer() { return singleplayerServer != null; }
    public User getUser() { return user; }
    public int getFps() { return fps; }
    public InputType getLastInputType() { return lastInputType; }
    /**
     * Falls back to the player while no camera entity is set, whereas the game's getter returns
     * the field as it is.
     */
    public Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : player; }
}
