/*
 * Tests check SimpleModel's reflection over "model" fields: listing them with their types, dumping
 * them to the log or to a writer, and recording failures as ReflectionHintError chains instead of
 * throwing. Each failure leaves a method tag in the last error, and the tests pin that tag for
 * each case.
 */
package net.talsaren.art.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.talsaren.art.conf.models.MainConf;

@RunWith(RobolectricTestRunner.class)
public class SimpleModelTest {

	@Test
	public void modelFieldsAreTheRuntimeClassesModelFieldsWithTheirTypes() {
		ExampleModel model = new ExampleModel();
		// Only the runtime class's fields named with "model" are listed; sourceModel is not among
		// them.
		assertEquals(new HashSet<String>(Arrays.asList("modelExampleFieldOne", "modelExampleStringFieldTwo", "modelExampleFieldFloatTwo")),
				model.getModelFields());
		assertEquals(int.class, model.getFieldTypeByName("modelExampleFieldOne"));
		// An unknown name gives null and records a NoSuchFieldException in the last error.
		assertNull(model.getFieldTypeByName("sourceModel"));
		assertTrue(model.getLastError().getCausedException() instanceof NoSuchFieldException);
		assertTrue(new StandartModel("assets://x.xml").getModelFields().isEmpty());
	}

	@Test
	public void dumpsGoOnPastAFieldWithNoGetterAndKeepItsError() {
		MainConf conf = new MainConf();
		conf.setModelAppID("app-1");
		conf.setModelAppVersionCode(7);
		// The log dump still returns true when a field has no getter, keeping that
		// NoSuchMethodException and its tag.
		assertTrue(conf.dumpModelFieldsToLog());
		assertTrue(conf.getLastError().getCausedException() instanceof NoSuchMethodException);
		assertEquals("dumpModelFieldsToLog(5)", conf.getLastError().getLastMethodTag());

		StringWriter out = new StringWriter();
		assertTrue(conf.dumpModelFileToFile(new BufferedWriter(out)));
		// Each line is "[class name] Field: name ; Value: value", and modelLoggable is not
		// written.
		assertTrue(out.toString().contains("[net.talsaren.art.conf.models.MainConf] Field: modelAppID ; Value: app-1"));
		assertTrue(out.toString().contains("Field: modelAppVersionCode ; Value: 7"));
		assertFalse(out.toString().contains("modelLoggable"));
		assertEquals("dumpModelFileToFile(8)", conf.getLastError().getLastMethodTag());
	}

	/** A model whose one getter throws. */
	public static class BrokenGetter extends SimpleModel {
		/**
		 * Its getter always throws, so any dump reaches the failure path.
		 */
		private String modelBroken;

		public String getModelSource() { return sourceModel; }
		public boolean isPredefinedModel() { return false; }
		public String getModelBroken() { throw new IllegalStateException(modelBroken); }
	}

	@Test
	public void aThrowingGetterOrAFailingWriterEndsTheDumpWithFalse() {
		BrokenGetter broken = new BrokenGetter();
		// A throwing getter ends the dump with false and the tag "(7)".
		assertFalse(broken.dumpModelFileToFile(new BufferedWriter(new StringWriter())));
		assertEquals("dumpModelFileToFile(7)", broken.getLastError().getLastMethodTag());

		ExampleModel model = new ExampleModel();
		assertFalse(model.dumpModelFileToFile(new BufferedWriter(new Writer() {
			public void write(char[] c, int off, int len) throws IOException {
				throw new IOException("disk full");
			}
			public void flush() {
			}
			public void close() {
			}
		}, 1)));
		// A failing writer gives the tag "(6)", which differs from the throwing getter's "(7)".
		assertEquals("dumpModelFileToFile(6)", model.getLastError().getLastMethodTag());
	}

	@Test
	public void hintErrorsChainFromContainerToCause() {
		Exception cause = new IllegalStateException("deep");
		// A leaf holds the cause and a method tag, and has no next error.
		ReflectionHintError leaf = new ReflectionHintError("leaf", cause, "tag()");
		ReflectionHintError container = new ReflectionHintError(new ExampleModel(), leaf);
		assertFalse(leaf.hasNextError());
		assertSame(cause, leaf.getCausedException());
		assertEquals(String.class, leaf.getCurrentErrorNodeClass());
		assertTrue(container.hasNextError());
		assertSame(leaf, container.getNextError());
		// A container only links to the next error; it has no cause and no tag of its own.
		assertNull(container.getCausedException());
		assertNull(container.getLastMethodTag());
	}
}
