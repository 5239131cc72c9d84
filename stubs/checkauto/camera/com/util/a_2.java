// Stand-in for checkauto.camera.com.util.a_2 of the camera SDK (obfuscated name): the registry of screens that opened the camera.
package checkauto.camera.com.util;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private static final a_2 INSTANCE = new a_2();
	private final List<Class<?>> screens = new ArrayList<>();

	public static a_2 a() {
		return INSTANCE;
	}

	public void a(Class<?> screen) {
		screens.add(screen);
	}
}
