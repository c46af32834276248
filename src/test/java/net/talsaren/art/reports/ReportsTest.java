/*
 * Tests check what CrashReport and DeviceReport fill in from the throwable, the device and the
 * settings flags. Each test reloads the settings singleton from the assets first.
 */
package net.talsaren.art.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.talsaren.art.LocalHttp;
import net.talsaren.art.conf.ARTSettings;
import net.talsaren.art.conf.models.MainConf;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	/**
	 * The text a report holds for some fields whose fetch flag is off; other fields are left null
	 * instead.
	 */
	private static final String NOT_FETCHED = "Not defined to be fetched";
	private final Application app = RuntimeEnvironment.getApplication();
	private ARTSettings settings;

	@Before
	public void fresh() throws Exception {
		LocalHttp.resetSingletons();
		settings = ARTSettings.getInstance(app);
	}

	@Test
	public void aCrashReportHoldsTheCrashAndTheDevice() {
		CrashReport report = new CrashReport(app, new RuntimeException("outer", new IllegalStateException("inner")), "while drawing", settings);
		// The message and the type come from the outer throwable. The cause appears only in the
		// stack trace text.
		assertEquals("outer", report.getModelLastException());
		assertEquals("java.lang.RuntimeException", report.getModelLastExceptionType());
		assertTrue(report.getModelLastExceptionStackTrace().contains("Caused by: java.lang.IllegalStateException: inner"));
		assertEquals("while drawing", report.getModelLastError());
		assertEquals("SDK_ANDROID_LEVEL:" + Build.VERSION.SDK_INT, report.getModelOS());
		// The dimensions field is two numbers joined by "x".
		assertTrue(report.getModelGetDimensions().matches("\\d+x\\d+"));
		assertEquals(Build.PRODUCT, report.getModelPRODUCT());
		assertEquals(Build.BOOTLOADER, report.getModelBOOTLOADER());
		assertNotNull(report.getModelTime());
		assertNotNull(report.getModelUserLocale());
		// The imei field holds the same value as the UID, and that value is the model uid from the
		// settings.
		assertEquals(report.getModelUID(), report.getModelImei());
		assertEquals(settings.getMainConfiguration().getModelUid(), report.getModelUID());
	}

	@Test
	public void fieldsAreLeftOutAsTheSettingsFlagsSay() {
		MainConf conf = settings.getMainConfiguration();
		conf.setModelIsGetDate(false);
		conf.setModelIsGetDimension(false);
		conf.setModelIsGetOSVersion(false);
		conf.setModelIsGetDevice(false);
		conf.setModelIsGetLocale(false);
		DeviceReport device = new DeviceReport(app, settings);
		// A null error text leaves the last error null.
		CrashReport crash = new CrashReport(app, new Exception("e"), null, settings);
		assertNull(device.getModelTime());
		assertNull(crash.getModelOS());
		assertNull(device.getModelMODEL());
		assertNull(crash.getModelUserLocale());
		assertNull(crash.getModelLastError());
		// Some fields that are turned off hold NOT_FETCHED and others hold null, so each field's
		// case has to be checked on its own.
		assertEquals(NOT_FETCHED, device.getModelGetDimensions());
		assertEquals(NOT_FETCHED, crash.getModelPRODUCT());
		// The UID is filled in even with every flag off.
		assertNotNull(device.getModelUID());
	}
}
