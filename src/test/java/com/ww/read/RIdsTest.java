/*
 * Walks the nested type classes of five R classes by reflection. For each static int field whose
 * name and type resolve in the app package, it checks that the resource behind the field's value
 * has that same entry name and type.
 */
package com.ww.read;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Packaging keeps the committed ids: each R field whose resource exists resolves to that resource. */
@RunWith(RobolectricTestRunner.class)
public class RIdsTest {
	@Test
	public void everyPackagedFieldKeepsItsId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Class<?>[] rs = { com.ww.read.R.class, com.ww.core.R.class, com.ww.pay.R.class,
				com.ww.push.R.class, com.ww.tx.R.class };
		int checked = 0;
		for (Class<?> r : rs) {
			for (Class<?> type : r.getClasses()) {
				// styleable is skipped because its fields are attribute index values and arrays,
				// not resource ids.
				if (type.getSimpleName().equals("styleable")) continue;
				for (Field f : type.getFields()) {
					if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
					String name = f.getName(), t = type.getSimpleName();
					// getIdentifier returns 0 when the app package has no resource of that name
					// and type, so such fields are passed over.
					if (res.getIdentifier(name, t, "com.ww.read") == 0) continue;
					int id = f.getInt(null);
					String where = r.getName() + "." + t + "." + name;
					assertEquals(where, name, res.getResourceEntryName(id));
					assertEquals(where, t, res.getResourceTypeName(id));
					checked++;
				}
			}
		}
		// Without this guard the test would pass vacuously if no field resolved at all.
		if (checked == 0) throw new AssertionError("no packaged resource found");
	}
}
