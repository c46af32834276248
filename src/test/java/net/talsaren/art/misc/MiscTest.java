/*
 * Robolectric tests pin down small helpers against the test application. They cover string array
 * joining, version comparison, field and drawable lookup by reflection, persisted crash flags and
 * a push counter, and a notification layout built in code. Robolectric gives each test a fresh
 * application, so the preference assertions rely on starting from empty storage.
 */
package net.talsaren.art.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alvirio.tommyv.falw0199.R;

import net.talsaren.art.androidsettings.PreferenceNamespaceART;
import net.talsaren.art.art.misc.MiscMethods;
import net.talsaren.art.art.misc.ReflectionUtils;
import net.talsaren.art.ui.ExtendedNotificationLayoutHelper;
import net.talsaren.art.ui.HackLayout;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {

	/**
	 * Robolectric makes a new application for each test, so the preferences read here start with
	 * no stored values.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void miscMethodsJoinSplitAndCompare() {
		assertEquals("a|b|c", MiscMethods.implode(new String[] {"a", "b", "c"}, '|'));
		// An empty array gives an empty string with no separator.
		assertEquals("", MiscMethods.implode(new String[0], '|'));
		// Arrays are concatenated in argument order, and an empty one in the middle adds nothing.
		assertArrayEquals(new String[] {"a", "b", "c"}, MiscMethods.join(new String[] {"a"}, new String[0], new String[] {"b", "c"}));
		// The first argument is the locale. Each code, the locale included, gets "_" plus the
		// locale appended: "title" becomes "title_en".
		assertArrayEquals(new String[] {"en_en", "title_en", "body_en"}, MiscMethods.makeLocaleCodes("en", "title", "body"));
		// True only when the second version is higher. Here 1.0.2 against 1.1.0 differs at the
		// second part, 0 < 1.
		assertTrue(MiscMethods.verNum("1.0.2", "1.1.0"));
		assertFalse(MiscMethods.verNum("v2.0", "1.9"));
		// Equal versions are not "newer", so the result is false.
		assertFalse(MiscMethods.verNum("1.0", "1.0"));
		// The first part already decides this case: 2 > 1, so "1.10" is not higher.
		assertFalse(MiscMethods.verNum("2.0", "1.10"));
		assertEquals(Arrays.asList("a", "b", "c"), MiscMethods.addArray(MiscMethods.toArrayList(new String[] {"a"}), new String[] {"b", "c"}));
		// The id must be stable across calls for the same context.
		assertEquals(MiscMethods.getUID(app), MiscMethods.getUID(app));
	}

	@Test
	public void reflectionUtilsReadFieldsAndDrawables() throws Exception {
		assertEquals(Build.HARDWARE, ReflectionUtils.getStringVariableValue(Build.class, "HARDWARE"));
		try {
			// An unknown name must raise NoSuchFieldException, not return null.
			ReflectionUtils.getStringVariableValue(Build.class, "NO_SUCH_FIELD");
			fail();
		} catch (NoSuchFieldException expected) {
		}
		// Lookup by name must give the same id as the compiled android.R constant.
		assertEquals(android.R.drawable.stat_sys_warning, ReflectionUtils.getDrawableValueIntegerFromAndroidR("stat_sys_warning"));
		assertNotNull(ReflectionUtils.getDrawableFromAndroidR(app, "stat_sys_warning"));
	}

	@Test
	public void preferenceNamespaceKeepsArtFlags() {
		// The uncaught flag is false by default, set by setUncaught and cleared again by
		// setUncaughtDone.
		assertFalse(PreferenceNamespaceART.getUncaught(app));
		PreferenceNamespaceART.setUncaught(app);
		assertTrue(PreferenceNamespaceART.getUncaught(app));
		PreferenceNamespaceART.setUncaughtDone(app);
		assertFalse(PreferenceNamespaceART.getUncaught(app));
		// The push id starts at 1, and each increment adds one.
		assertEquals(1, PreferenceNamespaceART.getPushId(app));
		PreferenceNamespaceART.setIncrementPushId(app);
		assertEquals(2, PreferenceNamespaceART.getPushId(app));
		PreferenceNamespaceART.setReportSent(app, true);
		assertTrue(PreferenceNamespaceART.isReportSent(app));
	}

	@Test
	public void notificationLayoutHasImageLeftTitleRightOfItAndBodyBelowTitle() {
		HackLayout layout = ExtendedNotificationLayoutHelper.getExtendedLayout(app, R.drawable.icon, "Title", "Body");
		// The three children are the image (id 101), the title (102) and the body (103).
		assertEquals(3, layout.getChildCount());
		// getRules() is indexed by rule verb. Boolean rules hold RelativeLayout.TRUE and
		// relational rules hold the anchor view's id.
		int[] imageRules = ((RelativeLayout.LayoutParams) layout.findViewById(101).getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, imageRules[RelativeLayout.ALIGN_PARENT_LEFT]);
		TextView title = layout.findViewById(102);
		TextView body = layout.findViewById(103);
		assertEquals("Title", title.getText().toString());
		assertEquals("Body", body.getText().toString());
		assertEquals(101, ((RelativeLayout.LayoutParams) title.getLayoutParams()).getRules()[RelativeLayout.RIGHT_OF]);
		int[] bodyRules = ((RelativeLayout.LayoutParams) body.getLayoutParams()).getRules();
		assertEquals(101, bodyRules[RelativeLayout.RIGHT_OF]);
		// The body sits right of the image and below the title, so both anchors must be set.
		assertEquals(102, bodyRules[RelativeLayout.BELOW]);
	}
}
