/*
 * Builds the scene2d actors for a set of named characters, each from its own texture atlas under
 * animations/. createAnimal is the only non-private entry point: it maps a display name to one
 * private builder, then hides the result and drops its queued actions, except for the igloo. Most
 * builders size the actor as a fraction of the screen width, using the first "walk" frame's aspect
 * ratio. They then place it off-screen or at a fixed start, attach optional extra frames, and
 * supply anonymous overrides. buildAction gives the idle movement, and buildShowAction gives the
 * reaction, which often drives the whole herd through the shared HerdActions. The repeat helpers
 * compose reusable step patterns from libGDX Actions.
 */
package app.animals;

import app.animals.actors.SeaMonster;
import app.animals.actors.VegetableShower;
import app.animals.actors.VegetableWave;
import app.animals.actors.WaveIntro;
import app.animals.actions.Effects;
import app.animals.actions.MoveActions;
import app.animals.actors.AnimatedActor;
import app.animals.actors.CarrotButton;
import app.animals.sounds.GameAssets;
import app.animals.util.DisposableRegistry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

/**
 * All members are static, so the factory itself carries no state. regionNameOrder, used to sort
 * atlas regions before frames are cut, is not declared here and comes through the
 * RegionComparators superclass.
 */
public class AnimalFactory extends RegionComparators {
    /**
     * Unicorn: a quarter of the screen wide, it slides back and forth over a fifth of the screen
     * width. On show it waits 0.3 s, bounces the whole herd, then plays its sound.
     */
    private static AnimatedActor createUnicorn(FileHandle atlasFile, final HerdActions herdActions) {
        // The atlas goes through DisposableRegistry.register, and the returned object is what the
        // frames are cut from; every builder here does the same.
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        // stageWidth is an int, so this is integer division before the float conversion: 1283 / 4
        // gives 320, not 320.75.
        float width = stageWidth / 4;
        // Keeps the first walk frame's aspect ratio: a 200 x 150 frame at width 320 gives height
        // 240. The atlas must hold at least one "walk" region, since frames.get(0) is read
        // directly.
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                // Reads the screen width each time the action is built rather than the captured
                // stageWidth, so the distance follows the current screen: 1280 / 5 = 256.
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 5);
            }

            @Override
            public boolean isMirrored() {
                return true;
            }

            @Override
            protected Action buildShowAction() {
                // herdActions is only called here, so the herd bounce is created each time a show
                // action is built, not when the unicorn is made.
                return Actions.sequence(Actions.delay(0.3f), herdActions.bounceAll(), Effects.playSound(GameAssets.unicorn));
            }
        };

        // x = -width puts the right edge at 0, just off the left side of the screen, on the ground
        // line y = 0.
        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        // Hit frames are optional: an atlas without any "hit" regions yields an empty array, and
        // the actor keeps only its walk frames.
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Vegetables: the VegetableWave actor gets the whole atlas, and the "broccoli/walk" frames
     * here are used only to size it, a seventh of the screen wide.
     */
    private static AnimatedActor createVegetables(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        final VegetableWave actor = new VegetableWave(atlas);
        final Array<Sprite> frames = atlas.createSprites("broccoli/walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 7;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();

        actor.setPosition(-width, 0f);
        actor.setHeight(height);
        actor.setWidth(width);
        // Centring the origin makes any scale or rotation applied later pivot on the middle of the
        // actor rather than its bottom-left corner.
        actor.setOrigin(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f);
        return actor;
    }

    /**
     * Whale: same layout as the unicorn, but it slides over a tenth of the screen width and its
     * show action is just its sound.
     */
    private static AnimatedActor createWhale(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 4;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return Effects.playSound(GameAssets.whale);
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * X-ray: a WaveIntro sized to a seventh of the screen width from the first walk frame; unlike
     * the vegetables, its origin is left as it is.
     */
    private static AnimatedActor createXray(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        final WaveIntro actor = new WaveIntro(atlas);
        final Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 7;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();

        actor.setPosition(-width, 0f);
        actor.setHeight(height);
        actor.setWidth(width);
        return actor;
    }

    /**
     * Yak: a fifth of the screen wide. On show it plays the cow sound, waits 1.6 s, flashes the
     * herd, then plays the fall sound.
     */
    private static AnimatedActor createYak(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 5;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return Actions.sequence(Effects.playSound(GameAssets.cow), Actions.delay(1.6f), herdActions.flashAll(),
                        Effects.playSound(GameAssets.fall));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Zebra: the show action plays the same sound twice, 1.4 s apart.
     */
    private static AnimatedActor createZebra(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 4;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                AssetDescriptor<Sound> sound = GameAssets.zebra;
                return Actions.sequence(Effects.playSound(sound), Actions.delay(1.4f), Effects.playSound(sound));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * One repetition waits 0.25 s, rises by height over 0.2 s while moving width, drops back over
     * 0.4 s while moving width again, then waits 0.35 s. That is 1.2 s in all, a net move of 2 x
     * width horizontally and none vertically.
     */
    private static RepeatAction createRepeatedSway(float width, float height, int repeat) {
        return Actions.repeat(repeat, Actions.sequence(Actions.delay(0.25f), Actions.moveBy(width, height, 0.2f),
                Actions.moveBy(width, -height, 0.4f), Actions.delay(0.35f)));
    }

    /**
     * This and createBounceAction hand the same offsets to MoveActions.slideAndBounce and differ
     * only in the three timing values.
     */
    private static Action createHopAction(float width, float height) {
        return MoveActions.slideAndBounce(width, height, 0.7f, 0.2f, 0.1f);
    }

    private static Action createBounceAction(float width, float height) {
        return MoveActions.slideAndBounce(width, height, 0.45f, 0.3f, 0.4f);
    }

    /**
     * One repetition takes 0.9 s (0.2 up, 0.3 down, 0.4 rest), moves 2 x width horizontally and
     * returns to its starting height. The bunny's hop count is worked out from this 2 x width
     * step.
     */
    private static RepeatAction createRepeatedHop(float width, float height, int repeat) {
        return Actions.repeat(repeat, Actions.sequence(Actions.moveBy(width, height, 0.2f), Actions.moveBy(width, -height, 0.3f),
                Actions.delay(0.4f)));
    }

    /**
     * One repetition takes 0.4 s (0.15 up, 0.05 pause, 0.15 down, 0.05 pause), with a net
     * horizontal move of 2 x width and no net vertical change.
     */
    private static RepeatAction createRepeatedBounce(float width, float height, int repeat) {
        return Actions.repeat(repeat, Actions.sequence(Actions.moveBy(width, height, 0.15f),
                Actions.delay(0.05f), Actions.moveBy(width, -height, 0.15f), Actions.delay(0.05f)));
    }

    /**
     * Returns null when animations/<lowercased name>.atlas does not exist, and also when the file
     * exists but the upper-cased name matches no branch. The path uses the lower-case name and the
     * comparison uses the upper-case one, so "Zebra", "zebra" and "ZEBRA" all pick the same atlas
     * and builder.
     */
    protected static AnimatedActor createAnimal(final String displayText, HerdActions herdActions) {
        AnimatedActor sprite = null;
        FileHandle atlasFile = Gdx.files.internal("animations/" + displayText.toLowerCase() + ".atlas");
        String upper = displayText.toUpperCase();
        if (atlasFile.exists()) {
            // compareTo(...) == 0 is an exact, case-sensitive string match; the name was already
            // upper-cased, so the case used in displayText does not matter.
            if (upper.compareTo("ALLIGATOR") == 0) {
                sprite = createAlligator(atlasFile, herdActions);
            } else if (upper.compareTo("BUNNY") == 0) {
                sprite = createBunny(atlasFile);
            } else if (upper.compareTo("CLOWN") == 0) {
                sprite = createClown(atlasFile);
            } else if (upper.compareTo("DRAGON") == 0) {
                sprite = createDragon(atlasFile);
            } else if (upper.compareTo("ELEPHANT") == 0) {
                sprite = createElephant(atlasFile, herdActions);
            } else if (upper.compareTo("FAIRY") == 0) {
                sprite = createFairy(atlasFile, herdActions);
            } else if (upper.compareTo("GRASSHOPPER") == 0) {
                sprite = createGrasshopper(atlasFile, herdActions);
            } else if (upper.compareTo("HAMSTER") == 0) {
                sprite = createHamster(atlasFile);
            } else if (upper.compareTo("IGLOO") == 0) {
                sprite = createIgloo(atlasFile);
            } else if (upper.compareTo("JELLYFISH") == 0) {
                sprite = createJellyfish(atlasFile);
            } else if (upper.compareTo("KANGAROO") == 0) {
                sprite = createKangaroo(atlasFile);
            } else if (upper.compareTo("LOBSTER") == 0) {
                sprite = createLobster(atlasFile, herdActions);
            } else if (upper.compareTo("MOUSE") == 0) {
                sprite = createMouse(atlasFile, herdActions);
            } else if (upper.compareTo("NINJA") == 0) {
                sprite = createNinja(atlasFile, herdActions);
            } else if (upper.compareTo("OCTOPUS") == 0) {
                sprite = createOctopus(atlasFile);
            } else if (upper.compareTo("PIG") == 0) {
                sprite = createPig(atlasFile);
            } else if (upper.compareTo("QUEEN") == 0) {
                sprite = createQueen(atlasFile, herdActions);
            } else if (upper.compareTo("RATTLESNAKE") == 0) {
                sprite = createRattlesnake(atlasFile, herdActions);
            } else if (upper.compareTo("SHARK") == 0) {
                sprite = createShark(atlasFile, herdActions);
            } else if (upper.compareTo("TURKEY") == 0) {
                sprite = createTurkey(atlasFile, herdActions);
            } else if (upper.compareTo("UNICORN") == 0) {
                sprite = createUnicorn(atlasFile, herdActions);
            } else if (upper.compareTo("WHALE") == 0) {
                sprite = createWhale(atlasFile);
            } else if (upper.compareTo("XRAY") == 0) {
                sprite = createXray(atlasFile);
            } else if (upper.compareTo("YAK") == 0) {
                sprite = createYak(atlasFile, herdActions);
            } else if (upper.compareTo("ZEBRA") == 0) {
                sprite = createZebra(atlasFile);
            } else if (upper.compareTo("VEGETABLES") == 0) {
                sprite = createVegetables(atlasFile);
            }

            if (sprite != null) {
                // Every created actor starts hidden, and showing it is left to the caller.
                sprite.setVisible(false);
                // the igloo keeps the delayed action it was given on creation
                if (upper.compareTo("IGLOO") != 0) {
                    // Drops whatever the builder or the actor's own setup queued, so the returned
                    // actor starts with no actions.
                    sprite.clearActions();
                }
            }

        }
        return sprite;
    }

    /**
     * Alligator: on show it waits 1.0 s, then plays its sound and pulses the herd at the same
     * time.
     */
    private static AnimatedActor createAlligator(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 4;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return Actions.delay(1.0f, Actions.parallel(Effects.playSound(GameAssets.alligator), herdActions.pulseAll()));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Bunny: a tenth of the screen wide, it hops right across and off the screen, turns, then hops
     * back off the left edge, forever. With a 1280 screen: width 128, off-screen margin 384, hop
     * step 76.8, and BUNNY_HOPS = round(1664 / 153.6) = round(10.83) = 11.
     */
    private static AnimatedActor createBunny(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 10;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        final float BUNNY_JUMP_OFF_SCREEN = 3.0f * width;
        final float BOUNCE_HEIGHT = height / 4.0f;
        final float BOUNCE_WIDTH = 0.6f * width;
        final float BUNNY_WIDTH = width;
        // Each repetition of createRepeatedHop moves 2 x BOUNCE_WIDTH, so this many hops covers
        // the screen plus the off-screen margin: 11 x 153.6 = 1689.6 px, about 9.9 s.
        final int BUNNY_HOPS = Math.round((stageWidth + BUNNY_JUMP_OFF_SCREEN) / (2.0f * BOUNCE_WIDTH));
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                // scaleTo(-1, 1) and scaleTo(1, 1) set the facing before each leg. The moveTo
                // snaps after each leg put the bunny at fixed points, x = 1536 on the right and x
                // = -256 on the left for a 1280 screen. This keeps rounding in the hop count from
                // building up over loops.
                return Actions.forever(Actions.sequence(Actions.scaleTo(-1.0f, 1.0f),
                        createRepeatedHop(BOUNCE_WIDTH, BOUNCE_HEIGHT, BUNNY_HOPS),
                        Actions.moveTo(stageWidth + BUNNY_JUMP_OFF_SCREEN - BUNNY_WIDTH, 0.0f),
                        Actions.scaleTo(1.0f, 1.0f),
                        createRepeatedHop(-BOUNCE_WIDTH, BOUNCE_HEIGHT, BUNNY_HOPS),
                        Actions.moveTo(BUNNY_WIDTH * -2.0f, 0.0f)));
            }

            @Override
            protected Action buildShowAction() {
                Action carrotAction = new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The carrot is created at the bunny's position when this step runs, after
                        // the drop to the ground, and is added to the bunny's current stage.
                        // Returning true ends the step at once.
                        CarrotButton carrot = new CarrotButton(actor.getX(), actor.getY());
                        actor.getStage().addActor(carrot.getActor());
                        return true;
                    }
                };

                // Keeps x and drops to y = 0 over 0.3 s, so a bunny caught mid-hop lands before
                // the carrot appears.
                return Actions.sequence(Actions.moveTo(getX(), 0.0f, 0.3f), carrotAction);
            }
        };

        // scaleBy adds 3 to both scale components, so an unchanged scale of 1 becomes 4 until
        // buildAction's scaleTo steps set them to -1 or 1 and 1.
        actor.scaleBy(3.0f);
        // Starts one bunny width off the left edge.
        actor.setPosition(-1.0f * BUNNY_WIDTH, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Clown: a sixth of the screen wide, fixed near the left edge and centred vertically. It moves
     * only when flipped, fading in over 2 s from full transparency.
     */
    private static AnimatedActor createClown(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        // Sorting the regions first makes createSprites return the walk and hit frames in
        // regionNameOrder order rather than the order stored in the atlas file.
        atlas.getRegions().sort(regionNameOrder);
        final Array<Sprite> frames = atlas.createSprites("walk");
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                if (flipped) {
                    // Alpha is zeroed when the action is built, not when it plays, so the clown is
                    // invisible until the fade-in runs.
                    getColor().a = 0.0f;
                    return Actions.fadeIn(2.0f);
                }
                else {
                    // never finishes, so the clown stays in place
                    return new Action() {
                        @Override
                        public boolean act(float delta) {
                            return false;
                        }
                    };
                }
            }

            @Override
            public boolean isMirrored() {
                return true;
            }

            @Override
            public boolean canFlip() {
                return true;
            }

            @Override
            protected Action buildShowAction() {
                // The parallel wraps a single action, so this plays the clown sound once after 0.4
                // s.
                return Actions.delay(0.4f, Actions.parallel(Effects.playSound(GameAssets.clown)));
            }
        };
        final int stageWidth = Gdx.graphics.getWidth();
        final int stageHeight = Gdx.graphics.getHeight();
        float width = stageWidth / 6;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        actor.setSize(width, height);
        // stageHeight / 2 is integer division. For a 720 screen and a 160 high clown, the bottom
        // sits at 360 - 80 = 280, centred vertically, with a 10 px left margin.
        actor.setPosition(10.0f, stageHeight / 2 - actor.getHeight() / 2.0f);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            // The clown's hit frames take 0.05 rather than the 0.10 most other animals pass.
            actor.setFrames(hitFrames, 0.05f);
        }

        return actor;
    }

    /**
     * Dragon: a fifth of the screen wide, it flies a looping horizontal sweep while bobbing up and
     * down, and roars three times on show.
     */
    private static AnimatedActor createDragon(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 5;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {

            // Runs two endless loops side by side. The horizontal loop faces right (scale -1),
            // slides right, faces left and slides left, each by screen width / fraction. The
            // vertical loop rises by amplitude over 2 s and falls back over 2 s. Neither ends, so
            // this action never completes.
            private ParallelAction flightPath(float amplitude, float fraction) {
                return Actions.parallel(Actions.forever(Actions.sequence(Actions.scaleTo(-1.0f, 1.0f),
                        MoveActions.slideRight(Gdx.graphics.getWidth() / fraction),
                        Actions.scaleTo(1.0f, 1.0f),
                        MoveActions.slideLeft(Gdx.graphics.getWidth() / fraction))),
                        Actions.forever(Actions.sequence(Actions.moveBy(0.0f, amplitude, 2.0f), Actions.moveBy(0.0f, -1.0f * amplitude, 2.0f))));
            }

            @Override
            protected Action buildAction(boolean flipped) {
                // The current horizontal scale shows which way the dragon already faces: a
                // positive value makes the first leg slide left, otherwise right.
                float scaleX = getScaleX();
                Action flightPath;
                if (!flipped) {
                    if (scaleX > 0) {
                        // After leaving the screen, the dragon snaps just off the opposite edge
                        // (-width on the left, screen width + width on the right) and starts the
                        // endless flight from there.
                        flightPath = Actions.sequence(MoveActions.slideLeft(Gdx.graphics.getWidth() / 10.0f),
                                Actions.moveTo(-width, 0.0f),
                                flightPath(width * 2.0f, 10.0f));
                    }
                    else {
                        flightPath = Actions.sequence(MoveActions.slideRight(Gdx.graphics.getWidth() / 10.0f),
                                Actions.moveTo(Gdx.graphics.getWidth() + width, 0.0f),
                                flightPath(width * 2.0f, 10.0f));
                    }
                }
                else {
                    // When flipped, the flight starts from wherever the dragon is, with no exit
                    // leg.
                    flightPath = flightPath(width * 2.0f, 10.0f);
                }
                return flightPath;
            }

            @Override
            protected Action buildShowAction() {
                AssetDescriptor<Sound> sound = GameAssets.dragon;
                // The dragon sound plays three times, 1.1 s apart, so 2.2 s pass from the first
                // play to the last.
                return Actions.sequence(Effects.playSound(sound), Actions.delay(1.1f), Effects.playSound(sound), Actions.delay(1.1f),
                        Effects.playSound(sound));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);
        // Asks for a z-index of 1000 so the dragon sorts above siblings with lower indexes.
        actor.setZIndex(1000);

        Array<Sprite> fireFrames = atlas.createSprites("fire");
        // Fire frames are passed first and hit frames second, each only if the atlas has them.
        if (fireFrames.size > 0) {
            actor.setFrames(fireFrames, 0.10f);
        }
        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        // The hit animation runs three cycles before the dragon switches back.
        actor.setLoopLimit(3);

        return actor;
    }

    /**
     * Elephant: on show it waits 1.0 s, then plays its sound while shaking the herd.
     */
    private static AnimatedActor createElephant(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 4;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return Actions.delay(1.0f, Actions.parallel(Effects.playSound(GameAssets.elephant), herdActions.shakeAll()));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Fairy: an eighth of the screen wide, with a faster 0.03 frame time. It wanders while a
     * looping size-and-rock spell plays, and on show it spells out FAIRY across the herd.
     */
    private static AnimatedActor createFairy(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 8;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        final float SWELL_FACTOR = 0.6f;
        final float SWELL_TIME = 2.0f;
        final float ROCK_TIME = 1.0f;
        AnimatedActor actor = new AnimatedActor(frames, 0.03f) {
            @Override
            protected Action buildAction(boolean flipped) {
                // wander gets a seventh of the current screen width, in whole pixels.
                final Action onScreen = MoveActions.wander(Gdx.graphics.getWidth() / 7);
                // The spell loops forever, swelling by dividing the size by SWELL_FACTOR, so a
                // factor of 0.6 makes it about 1.67 times as large. It also rocks the rotation,
                // and it runs alongside the wander step.
                final Action spell = Actions.forever(Actions.sequence(Actions.sizeTo(width / SWELL_FACTOR, height / SWELL_FACTOR,
                        SWELL_TIME),
                        Actions.sequence(Actions.delay(ROCK_TIME), Actions.rotateBy(-30.0f, ROCK_TIME),
                                Actions.rotateBy(30.0f, 1.5f, Interpolation.pow5Out)),
                        Actions.sizeTo(width, height, 3.0f),
                        Actions.sizeTo(width / 0.5f, height / 0.5f, 2.0f),
                        Actions.sequence(Actions.delay(1.0f), Actions.rotateBy(40.0f, ROCK_TIME),
                                Actions.rotateBy(-40.0f, 1.5f, Interpolation.pow5Out))));
                // One spell cycle lasts 14 s: 2 s grow, 3.5 s rock, 3 s shrink back, 2 s grow to
                // double size (width / 0.5), then 3.5 s rock. Each rock turns one way and back by
                // the same angle, so the rotation returns to its start every cycle. The spell
                // never ends, so this parallel never finishes.
                return Actions.parallel(onScreen, spell);
            }

            @Override
            protected Action buildShowAction() {
                // spellWordAll receives the literal word "FAIRY", not displayText.
                return Actions.sequence(Actions.delay(1.0f), Effects.playSound(GameAssets.fairy), herdActions.spellWordAll("FAIRY"));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Grasshopper: a tenth of the screen wide, it sways in arcs, and on show it plays the hello
     * sound and spins the herd.
     */
    private static AnimatedActor createGrasshopper(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 10;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        // These feed createRepeatedSway with WIGGLE_TOCK as the sideways step and WIGGLE_TICK as
        // the rise. At width 128 and height 100, each sway moves 120 px sideways and peaks 32 px
        // up over 1.2 s.
        final float WIGGLE_TICK = width / 4.0f;
        final float WIGGLE_TOCK = height * 0.6f;
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                Action swayRight = createRepeatedSway(WIGGLE_TOCK, WIGGLE_TICK, 1);
                Action swayLeft = createRepeatedSway(-WIGGLE_TOCK, WIGGLE_TICK, 1);
                // alternate chooses between swayRight and swayLeft using the facing read at build
                // time.
                return MoveActions.alternate(isFacingRight(), swayRight, swayLeft);
            }

            @Override
            protected Action buildShowAction() {
                // Keeps x and lowers to y = 0 over 0.5 s, so a grasshopper caught mid-sway lands
                // before the sound and the spin.
                Action pointAtPlayer = Actions.moveTo(getX(), 0.0f, 0.5f);
                Action sayHello = Effects.playSound(GameAssets.hello);
                Action spinHerd = herdActions.spinAll();
                return Actions.sequence(pointAtPlayer, sayHello, spinHerd);
            }
        };

        // Among the actors built here, setHopping(true) is set only on the grasshopper.
        actor.setHopping(true);
        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Hamster: an eighth of the screen wide, it slides over a tenth of the screen and plays its
     * sound 0.5 s into the show.
     */
    private static AnimatedActor createHamster(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 8;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return Actions.sequence(Actions.delay(0.5f), Effects.playSound(GameAssets.hamster));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Igloo: a quarter of the screen wide, mirrored, and centred vertically at x = width. It does
     * not wander; on show it launches a vegetable shower on its stage and plays the igloo sound.
     */
    private static AnimatedActor createIgloo(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        atlas.getRegions().sort(regionNameOrder);
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 4;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        final AnimatedActor igloo = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                // The idle action only makes the igloo visible and finishes at once.
                return Actions.visible(true);
            }

            @Override
            public boolean canFlip() {
                return true;
            }

            @Override
            protected Action buildShowAction() {
                Action launchShower = new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Each run of this step makes a new VegetableShower and launches it on
                        // whatever stage the igloo is on at that moment.
                        VegetableShower launcher = new VegetableShower();
                        launcher.launch(actor.getStage());
                        return true;
                    }
                };
                return Actions.sequence(launchShower, Effects.playSound(GameAssets.igloo));
            }
        };
        igloo.setScale(-1.0f, 1.0f);
        igloo.setSize(width, height);
        igloo.setPosition(width, (Gdx.graphics.getHeight() - height) / 2.0f);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            igloo.setFrames(hitFrames, 0.05f);
        }

        // The tap listener is attached only 1.5 s after the igloo starts acting, so taps during
        // that first window are not handled by it.
        igloo.clearActions();
        igloo.addAction(Actions.sequence(Actions.delay(1.5f), new Action() {
            @Override
            public boolean act(float delta) {
                igloo.addTapListener();
                return true;
            }
        }));

        return igloo;
    }

    /**
     * Jellyfish: a sixth of the screen wide, it floats up to a third of the screen height while
     * waving. On show it spins, sinks to the ground and spins back.
     */
    private static AnimatedActor createJellyfish(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 6;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        final float WAFT_TICK = height / 4.0f;
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            // One actor width ahead in the facing direction: x = 100 and width 213 give 313 facing
            // right, or -113 facing left.
            private float offscreenX() {
                return (isFacingRight()) ?
                        getX() + getWidth() :
                        getX() - getWidth();
            }

            // The sign follows the facing, so the show spin turns the opposite way for each
            // direction.
            private int spinAngle() {
                return (isFacingRight()) ?
                        -135 :
                        135;
            }

            @Override
            protected Action buildAction(boolean flipped) {
                // Integer division: 720 / 3 = 240. The float up to this height takes 2 s while the
                // waving runs beside it.
                float newY = Gdx.graphics.getHeight() / 3;
                MoveToAction startFloating = Actions.moveTo(offscreenX(), newY, 2.0f);
                boolean facingRight = isFacingRight();
                Action swayRight = createHopAction(WAFT_TICK, WAFT_TICK);
                Action swayLeft = createHopAction(-WAFT_TICK, WAFT_TICK);
                return Actions.parallel(startFloating, MoveActions.alternate(facingRight, swayRight, swayLeft));
            }

            @Override
            protected Action buildShowAction() {
                // The middle parallel lasts 2.3 s, the longest of its parts, so the 1.5 s spin and
                // the 2 s sink to y = 0 both finish inside it. Both spinAngle calls are evaluated
                // when this method runs, with the same facing, so the closing turn cancels the
                // first.
                return Actions.sequence(Effects.playSound(GameAssets.jellyfish), Actions.delay(0.7f),
                        Effects.playSound(GameAssets.bubbles), Actions.parallel(Actions.rotateBy(spinAngle(), 1.5f), Actions.delay(2.3f),
                                Actions.moveTo(getX(), 0.0f, 2.0f)),
                        Actions.rotateBy(spinAngle() * -1, 0.5f));
            }
        };

        // Starts two widths off the left edge, further out than the other walkers.
        actor.setPosition(-2.0f * width, 0f);
        actor.setSize(width, height);
        // The centred origin makes the show spin turn about the jellyfish's middle.
        actor.setOrigin(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Kangaroo: a sixth of the screen wide, it bounces in steps of 0.6 x width and a quarter of
     * its height, and starts mirrored.
     */
    private static AnimatedActor createKangaroo(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 6;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        final float BOUNCE_HEIGHT = height / 4.0f;
        final float BOUNCE_WIDTH = 0.6f * width;
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                Action bounceRight = createBounceAction(BOUNCE_WIDTH, BOUNCE_HEIGHT);
                Action bounceLeft = createBounceAction(-BOUNCE_WIDTH, BOUNCE_HEIGHT);
                return MoveActions.alternate(isFacingRight(), bounceRight, bounceLeft);
            }

            @Override
            protected Action buildShowAction() {
                // moveTo without a duration is instant, so the kangaroo drops to y = 0 at the same
                // moment the sound starts.
                return Actions.parallel(Actions.moveTo(getX(), 0.0f), Effects.playSound(GameAssets.kangaroo));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);
        // A horizontal scale of -1 mirrors it, and the centred origin set next makes the flip
        // happen about the middle rather than the left edge.
        actor.setScale(-1.0f, 1.0f);
        actor.setOrigin(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Lobster: a quarter of the screen wide, and its show action is the herd stomp alone.
     */
    private static AnimatedActor createLobster(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 4;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                // Passes 1 when facing right and -1 otherwise; what stompAll does with the sign is
                // up to HerdActions.
                return herdActions.stompAll((isFacingRight()) ? 1 : -1);
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Mouse: a third of the screen wide. On show it waits 1.0 s, plays its sound, then makes the
     * herd hop.
     */
    private static AnimatedActor createMouse(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 3;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return Actions.sequence(Actions.delay(1.0f), Effects.playSound(GameAssets.mouse), herdActions.hopAll());
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Ninja: a fifth of the screen wide, it waits at home on the left, centred vertically. On show
     * it vanishes, reappears beside a random free animal, strikes it away and returns home.
     */
    private static AnimatedActor createNinja(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        atlas.getRegions().sort(regionNameOrder);
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 5;
        // All four frame sets come from the sorted atlas; the walk frames serve only as the idle
        // animation and for the height.
        Array<Sprite> showFrames = atlas.createSprites("show");
        Array<Sprite> hideFrames = atlas.createSprites("hide");
        Array<Sprite> hitFrames = atlas.createSprites("hit");
        Array<Sprite> frames = atlas.createSprites("walk");
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        // hide, reappear beside the target, strike, hide, reappear at home
        final Array<Sprite> visibleFrames = new Array<Sprite>();
        visibleFrames.addAll(hideFrames);
        visibleFrames.addAll(showFrames);
        visibleFrames.addAll(hitFrames);
        visibleFrames.addAll(hideFrames);
        visibleFrames.addAll(showFrames);
        // FRAME_RATE is both the per-frame time given to the actor and the unit of the show
        // timeline, so each wait below lasts exactly as long as its matching frame run.
        final float FRAME_RATE = 0.08f;
        AnimatedActor actor = new AnimatedActor(frames, FRAME_RATE) {
            // The y that centres the ninja vertically. It is only set in setSize, so it holds 0
            // until setSize is first called; the builder calls it right after construction.
            private float centerY;

            @Override
            protected Action buildAction(boolean flipped) {
                if (flipped) {
                    getColor().a = 0.0f;
                    // When flipped, the ninja is hidden, moved home to x = 10 at the centre
                    // height, then faded in over 2 s; otherwise it is just moved home at once.
                    return Actions.sequence(Actions.moveTo(10.0f, centerY), Actions.fadeIn(2.0f));
                }
                else {
                    return Actions.moveTo(10.0f, centerY);
                }
            }

            @Override
            protected Action buildShowAction() {
                // When pickRandomFree gives no animal, onscreen stays null and there is no show
                // action.
                Actor animal = herdActions.pickRandomFree();
                Action onscreen = null;
                if (animal != null) {
                    // Aims at 90% across the target's width and 85% of its y: a target at x 400,
                    // width 300, y 0 gives x 670, y 0.
                    float x = animal.getX() + (0.90f * animal.getWidth());
                    float y = 0.85f * animal.getY();
                    int sx = 1;
                    int pushDistance = 30;
                    // If standing there would put the ninja past the right edge, it stands at the
                    // target's x instead, faces the other way and pushes the other way. Screen
                    // 1280, target x 1000, width 300, ninja width 256: 1270 + 256 > 1280, so x =
                    // 1000, sx = -1 and push -30.
                    if ((x + getWidth()) > Gdx.graphics.getWidth()) {
                        x = animal.getX();
                        sx = -1;
                        pushDistance = -30;
                    }

                    AssetDescriptor<Sound> ninjaVanish = GameAssets.puff;
                    // The push is queued 10% into the strike. The inner addAction targets the
                    // animal, and the outer one puts that add step on the ninja itself, so the
                    // push reaches the animal one step later. The strike takes 1.1 x the hit run
                    // in all, e.g. 0.44 s for 5 hit frames.
                    onscreen = Actions.sequence(Effects.playSound(ninjaVanish),
                            Actions.delay(hideFrames.size * FRAME_RATE),
                            Actions.moveTo(x, y), Actions.scaleTo(sx, 1.0f),
                            Effects.playSound(ninjaVanish),
                            Actions.delay(showFrames.size * FRAME_RATE),
                            Actions.delay(hitFrames.size * FRAME_RATE * 0.1f, Actions.addAction(Actions.addAction(herdActions.pushAway(pushDistance), animal))),
                            Actions.delay(hitFrames.size * FRAME_RATE),
                            Effects.playSound(ninjaVanish),
                            Actions.delay(hideFrames.size * FRAME_RATE), Actions.scaleTo(1.0f, 1.0f),
                            Actions.moveTo(10.0f, centerY), Effects.playSound(ninjaVanish));
                }
                return onscreen;
            }

            @Override
            public void setSize(float width, float height) {
                super.setSize(width, height);
                centerY = (Gdx.graphics.getHeight() - getHeight()) / 2.0f;
            }

            @Override
            public boolean isMirrored() {
                return true;
            }

            @Override
            public boolean canFlip() {
                return true;
            }
        };

        actor.setSize(width, height);
        // Uses the same centre height as centerY, so the idle move home does not shift the ninja.
        actor.setPosition(10.0f, (Gdx.graphics.getHeight() - actor.getHeight()) / 2.0f);

        if (visibleFrames.size > 0) {
            // The combined hide, show, hit, hide, show run is passed as one set at the same
            // FRAME_RATE as the timeline.
            actor.setFrames(visibleFrames, FRAME_RATE);
        }

        return actor;
    }

    /**
     * Octopus: a sixth of the screen wide, it slides like the others. A tap makes it squirt
     * particles, rise to mid-screen, sink, and resume sliding; it has no show action.
     */
    private static AnimatedActor createOctopus(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 6;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        // The particle effect is registered like the atlas and reaches this single actor through
        // the closure.
        final ParticleEffect particles = DisposableRegistry.register(new ParticleEffect());
        particles.load(Gdx.files.internal("gfx/octopus.particle"), Gdx.files.internal("gfx"));
        // allowCompletion stops the emitters from restarting after their current run; a tap calls
        // start() to run them again.
        particles.allowCompletion();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {

            // Half a width behind x when facing right, and half a width ahead of x when facing
            // left.
            private float emitterX() {
                return (isFacingRight()) ?
                        getX() - getWidth() / 2.0f :
                        getX() + getWidth() / 2.0f;
            }

            @Override
            public void act(float delta) {
                super.act(delta);
                // The effect is advanced, then moved, every frame, so it follows the octopus.
                // getY(1) reads the vertical centre, 1 being libGDX's centre alignment.
                particles.update(delta);
                particles.setPosition(emitterX(), getY(1));
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // Drawn after the octopus, so the particles appear on top of it.
                particles.draw(batch);
            }

            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected void initialize() {
                super.initialize();
                addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        particles.start();
                        // Clearing first stops the slide, so the rise and sink start from the
                        // current x.
                        clearActions();
                        // Rises to half the screen height over 2 s and returns to y = 0 over 2 s.
                        // The x, the facing and the height are all read at tap time, and the last
                        // step re-attaches the slide as a new action.
                        addAction(Actions.sequence(Effects.playSound(GameAssets.octopus), Actions.delay(1.0f),
                                Effects.playSound(GameAssets.psss),
                                Actions.moveTo(getX(), Gdx.graphics.getHeight() / 2, 2.0f),
                                Actions.moveTo(getX(), 0.0f, 2.0f),
                                Actions.addAction(MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10))));
                    }
                });
            }

            @Override
            protected Action buildShowAction() {
                // Returns null because the octopus reacts through its tap listener instead.
                return null;
            }

            @Override
            public boolean remove() {
                boolean removed = super.remove();
                // Only a successful removal winds the emitters down.
                if (removed) {
                    particles.allowCompletion();
                }
                return removed;
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Pig: a third of the screen wide. On show it plays its sound three times, each followed by
     * 2.1 s, 6.3 s in all.
     */
    private static AnimatedActor createPig(FileHandle atlasFile) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 3;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return Actions.repeat(3, Actions.sequence(Effects.playSound(GameAssets.pig), Actions.delay(2.1f)));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * Queen: like the clown she stays put unless flipped, but she is a seventh of the screen wide
     * and is placed one width plus 10 px from the left.
     */
    private static AnimatedActor createQueen(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        atlas.getRegions().sort(regionNameOrder);
        Array<Sprite> frames = atlas.createSprites("walk");
        final AnimatedActor queen = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                if (flipped) {
                    getColor().a = 0.0f;
                    return Actions.fadeIn(2.0f);
                }
                else {
                    // never finishes, so the queen stays in place
                    return new Action() {
                        @Override
                        public boolean act(float delta) {
                            return false;
                        }
                    };
                }
            }

            @Override
            public boolean canFlip() {
                return true;
            }

            @Override
            protected Action buildShowAction() {
                // The laugh plays first, then the herd wiggle starts.
                return Actions.sequence(Effects.playSound(GameAssets.laughGreat), herdActions.wiggleAll());
            }
        };

        final int stageWidth = Gdx.graphics.getWidth();
        final float stageHeight = Gdx.graphics.getHeight();

        float width = stageWidth / 7;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        queen.setSize(width, height);
        // On a 1280 x 720 screen, width 182 and height 200 put her at x = 192, y = 260.
        queen.setPosition(queen.getWidth() + 10.0f, (stageHeight - queen.getHeight()) / 2.0f);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            // Her hit frames take 0.05, like the clown's.
            queen.setFrames(hitFrames, 0.05f);
        }

        return queen;
    }

    /**
     * Rattlesnake: a third of the screen wide. On show it waits 1.0 s, then plays its sound while
     * spinning the herd.
     */
    private static AnimatedActor createRattlesnake(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 3;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return Actions.delay(1.0f, Actions.parallel(Effects.playSound(GameAssets.rattlesnake), herdActions.spinAll()));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }

    /**
     * SeaMonster receives the frames, atlas and herdActions; no size or position is set here.
     */
    private static AnimatedActor createShark(FileHandle atlasFile, HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        return new SeaMonster(frames, 0.05f, atlas, herdActions);
    }

    /**
     * Turkey: a fifth of the screen wide, it shuffles flat in 0.4 s steps. On show it rumbles the
     * herd and plays the turkey and wind sounds.
     */
    private static AnimatedActor createTurkey(FileHandle atlasFile, final HerdActions herdActions) {
        final TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(atlasFile));
        Array<Sprite> frames = atlas.createSprites("walk");
        final int stageWidth = Gdx.graphics.getWidth();

        float width = stageWidth / 5;
        float height = width * frames.get(0).getHeight() / frames.get(0).getWidth();
        AnimatedActor actor = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean flipped) {
                // A height of 0 gives a flat shuffle with no rise; each step moves 2 x width / 9,
                // about 56.9 px for a 256 px wide turkey.
                Action bounceRight = createRepeatedBounce(width / 9.0f, 0.0f, 1);
                Action bounceLeft = createRepeatedBounce(-width / 9.0f, 0.0f, 1);
                return MoveActions.alternate(isFacingRight(), bounceRight, bounceLeft);
            }

            @Override
            protected Action buildShowAction() {
                // The rumble starts first, then the turkey sound, then 1.3 s later the wind sound.
                return Actions.sequence(Actions.delay(0.3f), herdActions.rumbleAll(), Effects.playSound(GameAssets.turkey),
                        Actions.delay(1.3f),
                        Effects.playSound(GameAssets.wind));
            }
        };

        actor.setPosition(-width, 0f);
        actor.setSize(width, height);

        Array<Sprite> hitFrames = atlas.createSprites("hit");
        if (hitFrames.size > 0) {
            actor.setFrames(hitFrames, 0.10f);
        }

        return actor;
    }
}
