/*
 * Bit flags for a sound mode: VIBRATE is 1 and SOUND is 2, so both together make 3.
 */
package com.welmevik.app.ui.profile.user;

public interface SoundModeFlags {

	public final static int VIBRATE = 1;
	public final static int SOUND = 1 << 1;
}
