/*
 * Tests check how SimpleModelMapper fills models from XML in the assets and writes them back out.
 * withAsset builds an APK holding one asset and wraps the application so that only its assets
 * change, which lets a test feed the mapper any file. The tests cover the settings loaded from the
 * bundled assets, a round trip through modelToIo, strict and lenient handling of a value that
 * fails to convert, and how a source path is resolved.
 */
package net.talsaren.art.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.talsaren.art.LocalHttp;
import net.talsaren.art.conf.ARTSettings;
import net.talsaren.art.conf.models.MainConf;
import net.talsaren.art.conf.models.TaskConf;
import net.talsaren.art.conf.models.UIDialog;

@RunWith(RobolectricTestRunner.class)
public class SimpleModelMapperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A model whose title is a number, so that askuser.xml's title can't be set. */
	public static class NumberTitle extends SimpleModel {
		/**
		 * An int field, so a title that is not a number fails to convert with
		 * NumberFormatException.
		 */
		private int modelTitle;
		private String modelBody;

		public NumberTitle() {
			// The model reads the bundled askuser.xml, whose title is text.
			sourceModel = "assets://art/ui/askuser.xml";
		}

		public String getModelSource() { return sourceModel; }
		public boolean isPredefinedModel() { return false; }
		public int getModelTitle() { return modelTitle; }
		public void setModelTitle(int modelTitle) { this.modelTitle = modelTitle; }
		public String getModelBody() { return modelBody; }
		public void setModelBody(String modelBody) { this.modelBody = modelBody; }
	}

	@Before
	public void fresh() throws Exception {
		LocalHttp.resetSingletons();
	}

	/** The app with its assets replaced by one file. */
	private Context withAsset(String path, byte[] content) throws Exception {
		// Writes a temporary zip with one entry under "assets/" to act as the APK.
		File apk = File.createTempFile("assets", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/" + path));
			zip.write(content);
		}
		// The no-argument constructor and addAssetPath are not public API, so they are reached by
		// reflection.
		final AssetManager assets = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
		// Only getAssets() is overridden, and every other call goes to the real application.
		return new android.content.ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
	}

	@Test
	public void settingsComeFromTheAssetsWithTheAppNameInTheDialogs() throws Exception {
		// The settings come from the bundled assets, and the dialog texts already carry the app's
		// name.
		ARTSettings settings = ARTSettings.getInstance(app);
		MainConf main = settings.getMainConfiguration();
		assertEquals("falw0199", main.getModelAppID());
		assertEquals(3, main.getModelAppVersionCode());
		assertTrue(main.isModelIsUseCrashReportSender() && main.isModelIsAskUser() && main.isModelEvenOupsFailed());
		assertEquals("Rainbow Video Wallpaper stopped", settings.getAskDialog().getModelTitle());
		assertEquals("Send report", settings.getAskDialog().getModelYes());
		assertEquals("Rainbow Video Wallpaper: report not sent", settings.getFailedDialog().getModelTitle());
		assertEquals("New version of Rainbow Video Wallpaper is available!", settings.getCommonUI().getModelAppUpdateTitle());

		// The singletons are reset again so that getInstance reads the replacement conf.xml
		// instead of returning the cached settings.
		LocalHttp.resetSingletons();
		String noOups = "<model><modelAppID>a</modelAppID><modelIsUseOups>false</modelIsUseOups>"
				+ "<modelIsAskUser>true</modelIsAskUser><modelEvenOupsFailed>true</modelEvenOupsFailed></model>";
		settings = ARTSettings.getInstance(withAsset("art/conf.xml", noOups.getBytes("UTF-8")));
		// With modelIsUseOups false the ask dialog is not loaded, so its title stays null.
		assertNull(settings.getAskDialog().getModelTitle());
	}

	@Test
	public void whatModelToIoWritesReadsBack() throws Exception {
		UIDialog written = new UIDialog("assets://art/ui/x.xml");
		// XML special characters and a newline must survive the round trip unchanged.
		written.setModelTitle("Crash <in> \"{appName}\" & more");
		written.setModelBody("line one\nline two");
		written.setModelYes("Yes");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new SimpleModelMapper().modelToIo(out, written);

		UIDialog read = new UIDialog("assets://art/ui/x.xml");
		new SimpleModelMapper().setSimpleModel(withAsset("art/ui/x.xml", out.toByteArray()), read, true);
		assertEquals(written.getModelTitle(), read.getModelTitle());
		assertEquals(written.getModelBody(), read.getModelBody());
		assertEquals("Yes", read.getModelYes());
		// A field that was never set reads back as null.
		assertNull(read.getModelNo());
	}

	@Test
	public void aBadValueThrowsWhenStrictAndIsSkippedWhenNot() throws Exception {
		try {
			// In strict mode the failed conversion throws ModelException.
			new SimpleModelMapper().setSimpleModel(app, new NumberTitle(), true);
			fail();
		} catch (SimpleModelMapper.ModelException expected) {
		}
		NumberTitle lenient = new NumberTitle();
		// In lenient mode the bad field is skipped and keeps 0, the remaining fields still load,
		// and the cause is kept in the last error.
		new SimpleModelMapper().setSimpleModel(app, lenient, false);
		assertEquals(0, lenient.getModelTitle());
		// The body keeps its "{appName}" placeholder, since the mapper does not substitute it.
		assertTrue(lenient.getModelBody().startsWith("{appName} ran into an error"));
		assertTrue(lenient.getLastError().getCausedException() instanceof NumberFormatException);
	}

	@Test
	public void aMissingSourceThrowsAndABarePathIsAnAsset() throws Exception {
		try {
			// A missing source throws FileNotFoundException even in lenient mode.
			new SimpleModelMapper().setSimpleModel(app, new UIDialog("assets://art/ui/none.xml"), false);
			fail();
		} catch (FileNotFoundException expected) {
		}
		// a task file's path has no "assets://" prefix
		TaskConf task = new TaskConf("art/ui/common.xml");
		// A path with no prefix is read as an asset. common.xml has no task name, so that field
		// stays null.
		new SimpleModelMapper().setSimpleModel(app, task, true);
		assertNull(task.getModelTaskName());
	}
}
