package app.animals;

import app.screens.StartScreen;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.Comparator;

/**
 * A happy-go-lucky merry go round controller.
 * Manages a collection of instances on a horizontal line.
 * Positions their Z values based on a parabolic function.
 * Controls the rotation of ALL the instances in lock step.
 */
public class CarouselController implements Disposable {

    private Array<NamedInstance> instances;
    private float spacing;
    private float radius;
    private StartScreen startScreen;

    float offset = 0;
    float spinTimer = 0;

    public CarouselController(Array<NamedInstance> instances, float radius, float spacing, StartScreen startScreen) {
        this.instances = instances;
        this.spacing = spacing;
        this.radius = radius;
        this.startScreen = startScreen;
        layoutInstances();
    }

    /**
     * Returns true if, after the change, the first instance is still at or left of the
     * center and the last instance is still at or right of the center (x=0), so the
     * carousel may scroll.
     */
    private boolean canScroll(Array<NamedInstance> instances, float change) {

        // The position is reused for the first and the last instance; each read overwrites it.
        Vector3 position = new Vector3();

        instances.first().transform.getTranslation(position);
        if (position.x + change > 0.0) {
            // Leading edge
            return false;
        }

        instances.peek().transform.getTranslation(position);
        if (position.x + change < 0.0) {
            // Trailing edge
            return false;
        }

        return true;

    }

    private void curveInstances(float change) {

        // If a move would push either end past the center, the whole step is dropped, so the first
        // instance never passes right of x=0 and the last never passes left of it.
        if (canScroll(instances, change)) {
            for (ModelInstance instance : instances) {

                Vector3 position = new Vector3();

                instance.transform.getTranslation(position);
                float x = position.x;
                float newX = x + change;

                // Curve inwards, using the square function to make a parabola.
                float z = -0.2f * x * x;

                float pitch = -0.4f * x * -1; // Pitch towards camera when tilting

                float halfRadius = radius / 2;
                // The instance's own transform is reset to identity here and then rebuilt, so any
                // earlier rotation is lost.
                Matrix4 matrix = instance.transform.idt();

                if (newX < radius && newX > -radius) {

                    // The angle grows linearly from 0 at the center to 80 degrees at the radius.
                    // With radius 1 and newX 0.25 it is 20 degrees, so the instance turns 340
                    // degrees on the right or 20 on the left.
                    float degree = Math.abs(80 * newX / radius);
                    matrix.translate(0, 0.01f, -halfRadius)
                            .rotate(new Vector3(0, 1, 0), newX > 0 ? 360 - degree : degree)
                            .rotate(new Vector3(1, 0, 0), new Vector3(0, 1, 0));

                    // Within 30 degrees of the center the instance is pulled forward by up to
                    // halfRadius. At 20 degrees and radius 1 it gains 0.5 - 20*0.5/30, about 0.17.
                    if (degree < 30) {
                        z += halfRadius - (degree * halfRadius / 30);
                    }

                } else {

                    matrix.translate(0, 0.05f, -halfRadius)
                            .rotate(new Vector3(1, 0, 0), new Vector3(pitch, 0, 1))
                            .rotate(new Vector3(1, 0, 0), new Vector3(0, 1, 0));

                }
                matrix.setTranslation(newX, 0, z);
            }
        }
    }

    private void resetSpin() {
        offset = 0;
        spinTimer = 0;
    }

    /**
     * Position all the ModelInstances in a pleasing layout.
     */
    private void layoutInstances() {
        float x = 0;
        for (ModelInstance instance : instances) {
            instance.transform.setToTranslation(x, 0, 0);
            // Instances start 0.34 apart from x=0 going right; the spacing field is not used.
            x += 0.34;
        }
    }

    /**
     * Find the center offset to center the closest ModelInstance.
     */
    private float findCenterOffset() {
        // selectRanked with rank 1 returns the instance closest to x=0; on a tie either one may be
        // picked.
        ModelInstance center = instances.selectRanked(new Comparator<NamedInstance>() {
            @Override
            public int compare(NamedInstance m1, NamedInstance m2) {
                Vector3 p1 = new Vector3(), p2 = new Vector3();
                return Float.compare(Math.abs(m1.transform.getTranslation(p1).x), Math.abs(m2.transform.getTranslation(p2).x));
            }
        }, 1);
        Vector3 position = new Vector3();

        // The negated x is the shift that moves that instance to the center.
        return -center.transform.getTranslation(position).x;
    }

    /**
     * The name of the instance BEFORE the one with the given name.
     */
    public String getPreviousName(String letter) {
        // The first instance, or a name that is not found, gives an empty string.
        String previous = "";
        for (NamedInstance instance : instances) {

            if (letter.compareToIgnoreCase(instance.getName()) == 0) {
                // This is the one
                return previous;
            }
            previous = instance.getName();

        }
        return "";
    }

    public String getCenterName() {

        ModelInstance center = instances.selectRanked(new Comparator<NamedInstance>() {
            @Override
            public int compare(NamedInstance m1, NamedInstance m2) {
                Vector3 p1 = new Vector3(), p2 = new Vector3();
                return Float.compare(Math.abs(m1.transform.getTranslation(p1).x), Math.abs(m2.transform.getTranslation(p2).x));
            }
        }, 1);

        return (String) center.userData;
    }

    public void update(float delta) {
        // Any spin in progress is cancelled before the drag delta is applied.
        resetSpin();
        curveInstances(delta);
    }

    /**
     * Position all the ModelInstances in a wavy line.
     */
    public void bendInstances(float moveDx) {

        // Scroll the other way.
        float change = -moveDx;

        // Unlike curveInstances, this runs with no edge check, so a drag can move every instance
        // past the center.
        for (ModelInstance instance : instances) {

            Vector3 pos = new Vector3();
            float x = instance.transform.getTranslation(pos).x;
            float newX = x + change;

            // Curve inwards, using the square function to make a parabola.
            float z = -0.2f * x * x;

            float pitch = -0.4f * x * -1; // Pitch towards camera when tilting

            float halfRadius = radius / 2;
            Matrix4 matrix = instance.transform.idt();

            if (newX < radius && newX > -radius) {

                float degree = Math.abs(80 * newX / radius);
                matrix.translate(0, 0.01f, -halfRadius)
                        .rotate(new Vector3(0, 1, 0), newX > 0 ? 360 - degree : degree)
                        .rotate(new Vector3(1, 0, 0), new Vector3(0, 1, 0));

                if (degree < 30) {
                    z += halfRadius - (degree * halfRadius / 30);
                }

            } else {

                matrix.translate(0, 0.05f, -halfRadius)
                        .rotate(new Vector3(1, 0, 0), new Vector3(pitch, 0, 1))
                        .rotate(new Vector3(1, 0, 0), new Vector3(0, 1, 0));

            }
            matrix.setTranslation(newX, 0, z);
        }
    }

    /**
     * Start spinning the carousel so the closest instance moves to the center.
     */
    public void startSpin() {
        offset = findCenterOffset();
        spinTimer = 0.5f;
    }

    public void spin(float delta) {
        if (offset != 0.0f) {
            // Each frame moves the fraction delta/spinTimer of what remains, so the spin eases out
            // over spinTimer seconds. With offset 0.3, a timer of 0.5 and a delta of 0.1, the
            // instances move 0.06.
            if (spinTimer > delta) {
                float factor = offset * delta / spinTimer;
                spinTimer -= delta;
                offset -= factor;
                curveInstances(factor);
            } else {
                // On the last step the rest of the offset is applied, and the spin keeps
                // re-centering until the closest instance sits exactly at x=0.
                curveInstances(offset);
                offset = findCenterOffset();
                if (offset != 0.0f) {
                    spinTimer = 0.5f;
                } else {
                    resetSpin();
                }
            }
            startScreen.highlightInitialLetter();
        }
    }

    public void fling(float velocityX) {

        if (velocityX > 0) {
            // The offset is capped at ±1.2 units over one second; a velocity of 800 gives 0.8.
            offset = Math.min(velocityX / 1000.0f, 1.2f);
        } else {
            offset = Math.max(velocityX / 1000.0f, -1.2f);
        }
        spinTimer = 1.0f;
    }

    public Array<NamedInstance> getInstances() {
        return instances;
    }

    @Override
    public void dispose() {

    }


    public String getNextName(String letter) {
        for (int i = 0; i < instances.size; i++) {

            if (instances.get(i).getName().compareToIgnoreCase(letter) == 0) {
                // This is the one
                if (i < instances.size - 1) {
                    // The last instance and an unknown name both give an empty string.
                    return instances.get(i + 1).getName();
                }
            }

        }
        return "";
    }

    public String pickInstance(Ray ray) {
        Vector3 position = new Vector3();
        float best = -1;
        String picked = "";

        for (ModelInstance instance : instances) {
            instance.transform.getTranslation(position);
            // The squared distance from the ray origin keeps the nearest hit; a miss gives an
            // empty string.
            float dist2 = ray.origin.dst2(position);
            if (best >= 0 && dist2 > best)
                continue;
            if (Intersector.intersectRaySphere(ray, position, 0.25f, null)) {
                best = dist2;
                picked = (String)instance.userData;
            }
        }
        return picked;
    }
}
