package jp.selletro.tbt.android.sho;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.lang.reflect.Field;

/** Test helper: reads a private field, and tells which sound a SoundStore played. */
public final class Peek {

	private Peek() {}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}

	/** True when the activity's SoundStore (field storeSound) played the raw resource. */
	public static boolean played(Object activity, int rawId) {
		SoundPool pool = field(field(activity, "storeSound"), "soundPool");
		return pool != null && shadowOf(pool).wasResourcePlayed(rawId);
	}
}
