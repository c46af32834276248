package net.talsaren.art.xml;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps a SimpleModel to and from XML: one element under the root for each model field, named
 * after the field and holding its value as text.
 */
public class SimpleModelMapper {

	private static final String ASSETS = "assets://";

	/**
	 * Fills the model from the XML its source names ("assets://path", or a bare asset path).
	 * Each element named after a model field is set through the field's public setter.
	 * @param ctx context that holds the assets
	 * @param model model to fill
	 * @param strict true: a value that can't be set throws; false: it is skipped and kept as the
	 * model's last error
	 * @throws Exception the source is missing or unreadable, or (strict) a value can't be set
	 */
	public void setSimpleModel(Context ctx, SimpleModel model, boolean strict) throws Exception {
		InputStream in = ctx.getAssets().open(model.getModelSource().replace(ASSETS, ""));
		NodeList nodes;
		try {
			nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getChildNodes();
		} finally {
			in.close();
		}
		Set<String> fields = model.getModelFields();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE || !fields.contains(node.getNodeName())) {
				continue;
			}
			try {
				setField(model, node.getNodeName(), ((Element) node).getTextContent());
			} catch (Exception e) {
				if (strict) {
					throw new ModelException("Unable to set " + node.getNodeName() + " of "
							+ model.getModelSource(), e);
				}
				model.lastError = new ReflectionHintError(model, e, "setSimpleModel");
			}
		}
	}

	private void setField(SimpleModel model, String name, String text) throws Exception {
		Class type = model.getFieldTypeByName(name);
		Object value;
		if (type == String.class) {
			value = text;
		} else if (type == int.class || type == Integer.class) {
			value = Integer.valueOf(text.trim());
		} else if (type == long.class || type == Long.class) {
			value = Long.valueOf(text.trim());
		} else if (type == float.class || type == Float.class) {
			value = Float.valueOf(text.trim());
		} else if (type == boolean.class || type == Boolean.class) {
			value = Boolean.valueOf(text.trim());
		} else {
			throw new ModelException("Unsupported type " + type + " of " + name, null);
		}
		model.getClass().getMethod("set" + capitalize(name), type).invoke(model, value);
	}

	/**
	 * Writes every model field, read through its public getter, as XML that setSimpleModel reads
	 * back. A field whose value is null is left out. The stream is flushed, not closed.
	 */
	public void modelToIo(OutputStream out, SimpleModel model) throws IOException,
			NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Writer w = new OutputStreamWriter(out, "UTF-8");
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + model.getClass().getSimpleName() + ">\n");
		for (String name : model.getModelFields()) {
			Method getter = model.getClass().getMethod("get" + capitalize(name));
			Object value = getter.invoke(model);
			if (value != null) {
				w.write("<" + name + ">" + value.toString().replace("&", "&amp;")
						.replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">\n");
			}
		}
		w.write("</" + model.getClass().getSimpleName() + ">\n");
		w.flush();
	}

	private static String capitalize(String name) {
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * A model value that can't be set.
	 */
	public static class ModelException extends Exception {

		private static final long serialVersionUID = 1L;

		public ModelException(String msg, Throwable cause) {
			super(msg, cause);
		}
	}
}
