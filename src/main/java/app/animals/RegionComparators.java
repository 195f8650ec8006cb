/*
 * Holds a comparator that orders texture atlas regions by name.
 */
package app.animals;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Comparator;

public class RegionComparators {

    /**
     * Sort regions into alphabetical order.
     */
    protected static final Comparator<TextureAtlas.AtlasRegion> regionNameOrder =
            new Comparator<TextureAtlas.AtlasRegion>() {

                @Override
                public int compare(TextureAtlas.AtlasRegion atlasRegion, TextureAtlas.AtlasRegion atlasRegion1) {
                    // String.compareTo is case-sensitive and compares UTF-16 code units, so every
                    // uppercase name sorts before any lowercase one.
                    return atlasRegion.name.compareTo(atlasRegion1.name);
                }
            };

}
