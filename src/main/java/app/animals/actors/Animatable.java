/*
 * Contract for actors that can be shown and hidden on demand.
 */
package app.animals.actors;

public interface Animatable {

	public void show();
	public void hide();
}
