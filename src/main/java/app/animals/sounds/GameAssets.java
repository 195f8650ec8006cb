/*
 * Central registry and loader for the game's textures, atlases and sounds, all held by one static
 * AssetManager. The public descriptor fields only pair a path with a type. loadCommon creates the
 * manager and queues the shared set, loadAnimalSounds adds a few assets per name, and getSound
 * queues any sound on demand. Most getters call finishLoading first, which blocks until everything
 * queued so far is loaded, and then read from the manager. loadCommon must run before any method
 * that touches manager, and Gdx.app must exist before the class initializes, because the sound
 * fields call withExtension in their initializers.
 */
package app.animals.sounds;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the class is used without creating instances.
 */
public class GameAssets {
    
    /**
     * Texture descriptors. Defining one loads nothing; it only pairs a path with a type, which
     * manager.load and manager.get then use as a key.
     */
    public static final AssetDescriptor<Texture> background = new AssetDescriptor<Texture>("gfx/tlo2.png", Texture.class);
    public static final AssetDescriptor<Texture> home = new AssetDescriptor<Texture>("gfx/home.png", Texture.class);
    public static final AssetDescriptor<Texture> left = new AssetDescriptor<Texture>("gfx/left.png", Texture.class);
    public static final AssetDescriptor<Texture> right = new AssetDescriptor<Texture>("gfx/right.png", Texture.class);
    
    public static final AssetDescriptor<Texture> snow = new AssetDescriptor<Texture>("gfx/snow.png", Texture.class);
    public static final AssetDescriptor<Texture> drop = new AssetDescriptor<Texture>("gfx/drop.png", Texture.class);
    public static final AssetDescriptor<Texture> ballonGreen = new AssetDescriptor<Texture>("gfx/ballonGreen.png", Texture.class);
    public static final AssetDescriptor<Texture> ballonBlue = new AssetDescriptor<Texture>("gfx/ballonBlue.png", Texture.class);
    public static final AssetDescriptor<Texture> ballonRed = new AssetDescriptor<Texture>("gfx/ballonRed.png", Texture.class);
    
    public static final AssetDescriptor<Texture> gift = new AssetDescriptor<Texture>("gfx/gift.png", Texture.class);
    public static final AssetDescriptor<Texture> money = new AssetDescriptor<Texture>("gfx/money.png", Texture.class);

    /**
     * Atlas descriptors: letters feeds the per-letter sprite getters, and tables feeds getTables
     * and getRegion. vegetables is queued only by the BUNNY branch of loadAnimalSounds.
     */
    public static final AssetDescriptor<TextureAtlas> letters = new AssetDescriptor<TextureAtlas>("Letters/all.pack", TextureAtlas.class);

    public static final AssetDescriptor<TextureAtlas> monster = new AssetDescriptor<TextureAtlas>("animations/monster.atlas", TextureAtlas.class);
    public static final AssetDescriptor<TextureAtlas> tables = new AssetDescriptor<TextureAtlas>("startScr/tables.pack", TextureAtlas.class);
    
    public static final AssetDescriptor<TextureAtlas> vegetables = new AssetDescriptor<TextureAtlas>("animations/vegetables.atlas", TextureAtlas.class);

    /**
     * Sound descriptors resolve their extension once, at class initialization, so the suffix
     * matches the platform the app started on; for example, goodJob becomes
     * voice/phrases/GoodJob.ogg on Android.
     */
    public static final AssetDescriptor<Sound> goodJob = new AssetDescriptor<Sound>(withExtension("voice/phrases/GoodJob"), Sound.class);
    public static final AssetDescriptor<Sound> laughGreat = new AssetDescriptor<Sound>(withExtension("voice/phrases/LaughGreat"), Sound.class);
    public static final AssetDescriptor<Sound> letsStart = new AssetDescriptor<Sound>(withExtension("voice/phrases/LetsStart"), Sound.class);
    public static final AssetDescriptor<Sound> tryOneMoreTime = new AssetDescriptor<Sound>(withExtension("voice/phrases/TryOneMoreTime"), Sound.class);
    
    public static final AssetDescriptor<Sound> baran = new AssetDescriptor<Sound>(withExtension("music/baran"), Sound.class);
    public static final AssetDescriptor<Sound> snap = new AssetDescriptor<Sound>(withExtension("music/snap"), Sound.class);
    public static final AssetDescriptor<Sound> kungFuYell = new AssetDescriptor<Sound>(withExtension("music/kung-fu-yell"), Sound.class);
    public static final AssetDescriptor<Sound> puff = new AssetDescriptor<Sound>(withExtension("music/puff"), Sound.class);
    public static final AssetDescriptor<Sound> elephant = new AssetDescriptor<Sound>(withExtension("music/elephant"), Sound.class);
    public static final AssetDescriptor<Sound> alligator = new AssetDescriptor<Sound>(withExtension("music/alligator"), Sound.class);
    public static final AssetDescriptor<Sound> rattlesnake = new AssetDescriptor<Sound>(withExtension("music/rattlesnake"), Sound.class);
    public static final AssetDescriptor<Sound> cosmicCloud = new AssetDescriptor<Sound>(withExtension("music/cosmicCloud"), Sound.class);
    public static final AssetDescriptor<Sound> hamster = new AssetDescriptor<Sound>(withExtension("music/hamster"), Sound.class);
    public static final AssetDescriptor<Sound> clown = new AssetDescriptor<Sound>(withExtension("music/clown"), Sound.class);
    public static final AssetDescriptor<Sound> kangaroo = new AssetDescriptor<Sound>(withExtension("music/kangaroo"), Sound.class);
    public static final AssetDescriptor<Sound> fairy = new AssetDescriptor<Sound>(withExtension("music/fairy"), Sound.class);


    public static final AssetDescriptor<Sound> error = new AssetDescriptor<Sound>(withExtension("music/error"), Sound.class);

    public static final AssetDescriptor<Sound> dragon = new AssetDescriptor<Sound>(withExtension("music/dragon"), Sound.class);
    public static final AssetDescriptor<Sound> lobster = new AssetDescriptor<Sound>(withExtension("music/lobster"), Sound.class);
    
    public static final AssetDescriptor<Sound> psss = new AssetDescriptor<Sound>(withExtension("music/psss"), Sound.class);
    public static final AssetDescriptor<Sound> bunny = new AssetDescriptor<Sound>(withExtension("music/bunny"), Sound.class);
    
    public static final AssetDescriptor<Sound> hello = new AssetDescriptor<Sound>(withExtension("music/hello"), Sound.class);
    public static final AssetDescriptor<Sound> cyk = new AssetDescriptor<Sound>(withExtension("music/cyk"), Sound.class);
    public static final AssetDescriptor<Sound> yupi = new AssetDescriptor<Sound>(withExtension("music/yupi"), Sound.class);
    
    public static final AssetDescriptor<Sound> jellyfish = new AssetDescriptor<Sound>(withExtension("music/jellyfish"), Sound.class);
    public static final AssetDescriptor<Sound> bubbles = new AssetDescriptor<Sound>(withExtension("music/bubbles"), Sound.class);

    public static final AssetDescriptor<Sound> octopus = new AssetDescriptor<Sound>(withExtension("music/octopus"), Sound.class);
    public static final AssetDescriptor<Sound> mouse = new AssetDescriptor<Sound>(withExtension("music/mouse"), Sound.class);

    public static final AssetDescriptor<Sound> pig = new AssetDescriptor<Sound>(withExtension("music/pig"), Sound.class);
    public static final AssetDescriptor<Sound> turkey = new AssetDescriptor<Sound>(withExtension("music/turkey"), Sound.class);
    public static final AssetDescriptor<Sound> wind = new AssetDescriptor<Sound>(withExtension("music/wind"), Sound.class);
    public static final AssetDescriptor<Sound> unicorn = new AssetDescriptor<Sound>(withExtension("music/unicorn"), Sound.class);
    public static final AssetDescriptor<Sound> igloo = new AssetDescriptor<Sound>(withExtension("music/igloo"), Sound.class);
    public static final AssetDescriptor<Sound> xray = new AssetDescriptor<Sound>(withExtension("music/xray"), Sound.class);
    public static final AssetDescriptor<Sound> cow = new AssetDescriptor<Sound>(withExtension("music/cow"), Sound.class);
    public static final AssetDescriptor<Sound> fall = new AssetDescriptor<Sound>(withExtension("music/fall"), Sound.class);
    public static final AssetDescriptor<Sound> zebra = new AssetDescriptor<Sound>(withExtension("music/zebra"), Sound.class);
    public static final AssetDescriptor<Sound> whale = new AssetDescriptor<Sound>(withExtension("music/whale"), Sound.class);
    public static final AssetDescriptor<Sound> shark = new AssetDescriptor<Sound>(withExtension("music/shark"), Sound.class);

    public static final AssetDescriptor<Sound> idle = new AssetDescriptor<Sound>(withExtension("music/idle"), Sound.class);
    public static final AssetDescriptor<Sound> dropSound = new AssetDescriptor<Sound>(withExtension("music/drop"), Sound.class);
    public static final AssetDescriptor<Sound> balloon = new AssetDescriptor<Sound>(withExtension("music/baloon"), Sound.class);
    public static final AssetDescriptor<Sound> applause = new AssetDescriptor<Sound>(withExtension("music/applause"), Sound.class);

    /**
     * Shared by every loading and lookup method. It stays null until loadCommon runs, so
     * getLoadProgress is the only method touching it that tolerates being called earlier.
     */
    static AssetManager manager;
    
    // iOS builds ship mp3 audio, all other platforms ogg
    public static String withExtension(String name) {
        // For example, music/pig becomes music/pig.mp3 on iOS and music/pig.ogg elsewhere. The
        // name is expected to have no extension.
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
            return name + ".mp3";
        else
            return name + ".ogg";
    }
    
    public static void disposeAssets() {
        // Disposes the manager and every asset it loaded, so Sound, Texture and atlas objects
        // handed out earlier must not be used afterwards. The field still refers to the disposed
        // manager, so loadCommon has to run again before any further lookups.
        manager.dispose();
    }
    
    public static List<String> getDrumPaths() {
        // Returns only the platform-specific path string of the single drum track; nothing is
        // queued here.
        List<String> list = new ArrayList<String>();
        list.add(withExtension("music/drums"));
        return list;
    }
    
    public static TextureAtlas getTables() {
        // Blocks until the whole queue is done, because get throws for an asset that is queued but
        // not yet loaded. The tables atlas is queued by loadCommon.
        manager.finishLoading();
        return manager.get(tables);
    }

    // Silent stand-in returned when a sound is not available
    private static Sound emptySound() {
        // Every method does nothing, and play and loop return 0 as the sound id, so any id-based
        // calls later made with that id also do nothing.
        return new Sound() {
            
            @Override
            public void stop() {}
            
            @Override
            public long play(float volume) {
                return 0;
            }
            
            @Override
            public long loop(float volume) {
                return 0;
            }
            
            @Override
            public void dispose() {}

            @Override public long play() { return 0; }
            @Override public long play(float volume, float pitch, float pan) { return 0; }
            @Override public long loop() { return 0; }
            @Override public long loop(float volume, float pitch, float pan) { return 0; }
            @Override public void pause() {}
            @Override public void resume() {}
            @Override public void stop(long soundId) {}
            @Override public void pause(long soundId) {}
            @Override public void resume(long soundId) {}
            @Override public void setLooping(long soundId, boolean looping) {}
            @Override public void setPitch(long soundId, float pitch) {}
            @Override public void setVolume(long soundId, float volume) {}
            @Override public void setPan(long soundId, float pan, float volume) {}
        };
    }
    
    public static AssetDescriptor<Sound> getFunSound(char letter) {
        // Builds a descriptor only; nothing is queued, so the result is suited to getSound, which
        // queues it on demand. The letter is used as given, so 'a' yields the file name a_fun.ogg
        // off iOS, unlike the sprite getters, which upper-case the letter.
        return new AssetDescriptor<Sound>(AssetFiles.file("voice").child("letters").child(withExtension(letter + "_fun")).path(), Sound.class);
    }
    
    public static Array<Sprite> getColorSprites(char letter) {
        // Sprites come from the letters atlas regions named with the upper-cased letter plus
        // Color; for example, 'k' looks up KColor.
        return getLetterSprites(letter, "Color");
    }
    
    public static TextureRegion getShadowRegion(char letter) {
        // Takes the first sprite of the shadow set. If the atlas has no region for that letter,
        // the array is empty and get(0) throws.
        return getShadowSprites(letter).get(0);
    }
    
    public static Array<Sprite> getShadowSprites(char letter) {
        return getLetterSprites(letter, "Shadow");
    }
    
    public static AssetDescriptor<Sound> getLetterSound(char letter) {
        // Uses the same folder chain as loadLetterSounds. Where the ogg files were queued there,
        // the file name built here matches, and getSound finds the sound already loaded; for
        // example, 'b' ends in b.ogg off iOS.
        return new AssetDescriptor<Sound>(AssetFiles.file("voice").child("letters").child(withExtension(Character.toString(letter))).path(), Sound.class);
    }
    
    private static Array<Sprite> getLetterSprites(char letter, String suffix) {
        // finishLoading is needed because the letters atlas may still be pending from loadCommon.
        // createSprites returns one sprite per region with that name, or an empty array if none
        // exist.
        manager.finishLoading();
        return manager.get(letters).createSprites(Character.toUpperCase(letter) + suffix);
    }
    
    public static int getLoadProgress() {
        // getProgress is a fraction from 0 to 1 that is scaled and truncated, so 0.456 gives 45
        // and a finished queue gives 100. Before loadCommon there is no manager, and 0 is
        // reported.
        if (manager == null)
            return 0;
        else
            return (int) (manager.getProgress() * 100);
    }
    
    /**
     * Queues the descriptor on demand when isLoaded reports its path as absent, so a sound never queued
     * by the load methods can still be requested. A null result becomes a silent Sound, so callers
     * can play the return value without a null check.
     */
    public static Sound getSound(AssetDescriptor<Sound> sound) {
        // isLoaded is keyed by file name only, so a descriptor built elsewhere with the same path
        // counts as loaded.
        if (!manager.isLoaded(sound.fileName)) {
            manager.load(sound);
        }
        // This waits for every queued asset, not only this sound, so the first call after
        // loadCommon can stall until the whole shared set is done.
        manager.finishLoading();
        Sound stored = manager.get(sound);
        if (stored != null)
            return stored;
        else
            return emptySound();
    }
    
    public static Array<Sprite> getSprites(AssetDescriptor<TextureAtlas> atlas, String region) {
        // The atlas must have been queued earlier, since this method never calls load. loadCommon
        // covers letters, tables and monster; vegetables needs loadAnimalSounds to be called with
        // BUNNY.
        manager.finishLoading();
        return manager.get(atlas).createSprites(region);
    }
    
    public static TextureRegion getRegion(String key) {
        manager.finishLoading();
        // Looks the key up in the tables atlas only; findRegion returns null when no region has
        // that name.
        return manager.get(tables).findRegion(key);
    }
    
    /**
     * Unlike the other accessors, this does not call manager.finishLoading() before manager.get().
     */
    public static Texture getTexture(AssetDescriptor<Texture> texture) {
        // manager.get throws for a texture that is not yet loaded, so this relies on loading
        // having finished beforehand, for example on isLoaded having returned true.
        return manager.get(texture);
    }
    
    public static void loadCommon() {
        // Replaces the shared manager; everything loaded or looked up afterwards goes through this
        // instance.
        manager = new AssetManager();
        // These calls only queue assets. Nothing loads until finishLoading, update or one of the
        // getters runs.
        manager.load(letters);
        manager.load(tables);
        manager.load(monster);

        // Letter voice files are queued from a folder listing rather than from fixed descriptors.
        loadLetterSounds();
        
        manager.load(cosmicCloud);
        manager.load(balloon);
        manager.load(fairy);
        manager.load(applause);

        manager.load(baran);

        manager.load(background);
        manager.load(home);
        manager.load(left);
        manager.load(right);

        manager.load(snow);
        manager.load(drop);
        manager.load(ballonBlue);
        manager.load(ballonGreen);
        manager.load(ballonRed);
        manager.load(gift);
        manager.load(money);
    }

    private static void loadLetterSounds() {
        // Only runs the loop when handle.isDirectory() is true; otherwise no letter sounds are queued.
        FileHandle handle = AssetFiles.file("voice").child("letters");
        if (handle.isDirectory()) {
            for (FileHandle fileHandle : handle.list()) {
                // Only entries whose extension() equals "ogg" exactly are queued, compared
                // case-sensitively.
                if (fileHandle.extension().compareTo("ogg") == 0) {
                    // Queued by its path string, which is the same key getSound later checks with
                    // isLoaded.
                    manager.load(fileHandle.path(), Sound.class);
                }
            }
        }
    }

    /**
     * Input is upper-cased first, so "zebra" and "Zebra" both match "ZEBRA". A name matching no
     * branch queues nothing, but manager.finishLoading() still runs at the end.
     */
    public static void loadAnimalSounds(String name) {
        name = name.toUpperCase();
        unusedHook();

    	// compareTo returning 0 means the strings are equal, so each branch is an exact match
    	// after upper-casing, and at most one branch runs. FAIRY queues nothing here, because
    	// fairy is already queued by loadCommon.
    	if (name.compareTo("ALLIGATOR") == 0) {
            manager.load(alligator);
        }
        else if (name.compareTo("BUNNY") == 0) {
            // BUNNY also queues yupi and the vegetables atlas, which getSprites can then read.
            manager.load(bunny);
            manager.load(yupi);

            manager.load(vegetables);
        }
        else if (name.compareTo("CLOWN") == 0) {
            manager.load(clown);
        }
        else if (name.compareTo("DRAGON") == 0) {
            manager.load(dragon);
        }
        else if (name.compareTo("ELEPHANT") == 0) {
            manager.load(elephant);
        }
        else if (name.compareTo("FAIRY") == 0) {
        }
        else if (name.compareTo("GRASSHOPPER") == 0) {
            manager.load(hello);
        }
        else if (name.compareTo("HAMSTER") == 0) {
            manager.load(hamster);
        }
        else if (name.compareTo("IGLOO") == 0) {
            manager.load(igloo);
        }
        else if (name.compareTo("JELLYFISH") == 0) {
            manager.load(jellyfish);
            manager.load(bubbles);
        }
        else if (name.compareTo("KANGAROO") == 0) {
            manager.load(kangaroo);
        }
        else if (name.compareTo("LOBSTER") == 0) {
            manager.load(lobster);
        }
        else if (name.compareTo("MOUSE") == 0) {
            manager.load(mouse);
        }
        else if (name.compareTo("NINJA") == 0) {
            manager.load(kungFuYell);
            manager.load(puff);
        }
        else if (name.compareTo("OCTOPUS") == 0) {
            manager.load(octopus);
            manager.load(psss);
        }
        else if (name.compareTo("PIG") == 0) {
            manager.load(pig);
        }
        else if (name.compareTo("QUEEN") == 0) {
            manager.load(laughGreat);
        }
        else if (name.compareTo("RATTLESNAKE") == 0) {
            manager.load(rattlesnake);
        }
        else if (name.compareTo("SHARK") == 0) {
            manager.load(shark);
        }
        else if (name.compareTo("TURKEY") == 0) {
            manager.load(turkey);
            manager.load(wind);
        }
        else if (name.compareTo("UNICORN") == 0) {
            manager.load(unicorn);
        }
        else if (name.compareTo("WHALE") == 0) {
            manager.load(whale);
        }
        else if (name.compareTo("XRAY") == 0) {
            manager.load(xray);
        }
        else if (name.compareTo("YAK") == 0) {
            // YAK maps to the cow and fall sounds rather than to a descriptor named after it.
            manager.load(cow);
            manager.load(fall);
        }
        else if (name.compareTo("ZEBRA") == 0) {
            manager.load(zebra);
        }
        else if (name.compareTo("VEGETABLES") == 0) {
            // VEGETABLES queues only yupi; the vegetables atlas comes only from the BUNNY branch.
            manager.load(yupi);
        }
        // Blocks until everything queued so far is loaded, including any part of loadCommon's
        // queue still pending, so the sounds for the name are ready once this returns.
        manager.finishLoading();
    }

    private static void unusedHook() {
    }
    
    public static boolean isLoaded() {
        // update loads a slice of the queue on each call and returns true once the queue is empty,
        // so this is polled repeatedly rather than called once. Each call also advances the value
        // that getLoadProgress reports.
        return manager.update();
    }
}
