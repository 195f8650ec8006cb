package com.galratec.happyalphabet;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL to ask for OpenGL ES 2.0: answers that it is there, so libGDX's
 * AndroidApplication.initialize runs whole.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    /**
     * Only this check is replaced; every other AndroidGraphics method runs its real code.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
