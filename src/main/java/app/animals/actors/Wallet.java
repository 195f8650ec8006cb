/*
 * Single shared coin balance kept in the "Money" preferences under "earned". getInstance reads the
 * balance when it creates the instance, and each change writes and flushes it. Construction also
 * stores "first" as false.
 */
package app.animals.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Wallet {
	private static Wallet instance = null;

	private int earned = 0;

	public final int valueOne;
	public final int valueTwo;
	public final int valueThree;
	public final int valueTen;

	/**
	 * Fetched when the class loads, so Gdx.app must already exist by then.
	 */
	private static Preferences prefs = Gdx.app.getPreferences("Money");

	protected Wallet() {
		valueTen = 10;
		valueThree = 3;
		valueTwo = 2;
		valueOne = 1;
		earned = prefs.getInteger("earned", 0);
		prefs.putBoolean("first", false);
		prefs.flush();
	}

	public static Wallet getInstance() {
		if (instance == null) {
			instance = new Wallet();
		}
		return instance;
	}

	public void draw(SpriteBatch batch) {
		
	}



	public void reset() {
	}
	
	public void addEarned(int money) {
		earned += money;
		prefs.putInteger("earned", earned);
		prefs.flush();
	}
	
	public void spend(int money) {
		earned -= money;
		// The balance never goes below zero: 5 minus 10 leaves 0.
		if (earned <= 0) earned = 0;
		prefs.putInteger("earned", earned);
		prefs.flush();
	}

}
