package jp.selletro.tbt.android.sho;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: reads a private field, tells which sound a SoundStore played, and lists the views
 * under a root.
 */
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

	/** The view and every view under it, each group before its children, in layout order. */
	public static List<View> views(View view) {
		List<View> all = new ArrayList<>();
		all.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.addAll(views(group.getChildAt(i)));
			}
		}
		return all;
	}
}
