package net.talsaren.art.xml;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
* Example and standart model. Other models should extends it, but is not required
* Model supplies reflection and reflection error handling
*/

public abstract class SimpleModel {
    /**
     * Only the most recent failure is kept; each error overwrites it and a later success does not
     * clear it.
     */
    protected ReflectionHintError lastError = null;
    protected String sourceModel = "NOT_DEFINED";

    public abstract boolean isPredefinedModel();
    public abstract String getModelSource();

    /**
     * Gets type of the field, defined in the model, by the field name
     * @param name
     * name of the filed which type we need to proceed with
     * @return
     * type of the field if operation complete successful;
     * {@null} if not
     */
    public Class getFieldTypeByName(String name) {
        Class out = null;
        try {
            // getDeclaredField searches only the runtime class, so a field inherited from a parent
            // model is not found and null is returned.
            Field f = this.getClass().getDeclaredField(name);
            out = f.getType();
        } catch (NoSuchFieldException e) {
            lastError = new ReflectionHintError(this, e,"getFieldTypeByName(1)");
        } catch (SecurityException ex) {
            lastError = new ReflectionHintError(this, ex,"getFieldTypeByName(2)");
        }
        return out;
    }

    /**
     * Gets Set<String> of declared model's specific fields
     * @return
     * Set of model field names (fields starting with "model")
     */
    public Set<String> getModelFields() {
        Set<String> out = new HashSet<String>();
        // Only fields declared by the runtime class itself are listed; lastError and sourceModel
        // are declared here and are never included.
        List<Field> fields = Arrays.asList(this.getClass().getDeclaredFields());
        Iterator<Field> fieldsIterator = fields.iterator();
        while (fieldsIterator.hasNext()) {
            String currentName = fieldsIterator.next().getName();
            // Case-sensitive prefix match: "modelExampleFieldOne" qualifies, "ModelX" does not.
            if (currentName.startsWith("model")) {
                out.add(currentName);
            }
        }
        return out;
    }

    /**
     * Logs values of all model fields using their getters
     * @return
     * true if all fields were processed; false on reflection error
     */
    public boolean dumpModelFieldsToLog() {
        boolean result = false;

        Iterator<String> fieldsIterator = getModelFields().iterator();
        while (fieldsIterator.hasNext()) {
            String name = fieldsIterator.next();
            try {
                StringBuilder builderKey = new StringBuilder();
                // Builds the getter name, e.g. "modelExampleFieldOne" becomes
                // "getModelExampleFieldOne"; charAt(0) always exists because every name starts
                // with "model".
                builderKey.append(Character.toUpperCase(name.charAt(0)))
                        .append(name.substring(1));
                // getMethod finds only public methods, inherited ones included.
                Method getterMethod = this.getClass().getMethod("get" + builderKey);
                // Any failure here stops the loop at the first failing field and returns false.
                try {
                    Log.d(this.getClass().getCanonicalName(), "Field: " + name + "; Value: " + getterMethod.invoke(this));
                } catch (IllegalArgumentException e) {
                    lastError = new ReflectionHintError(this, e,"dumpModelFieldsToLog(1)");
                    return result;
                } catch (IllegalAccessException e) {
                    lastError = new ReflectionHintError(this, e,"dumpModelFieldsToLog(2)");
                    return result;
                } catch (InvocationTargetException e) {
                    lastError = new ReflectionHintError(this, e,"dumpModelFieldsToLog(4)");
                    return result;
                }
            } catch (SecurityException e) {
                lastError = new ReflectionHintError(this, e,"dumpModelFieldsToLog(3)");
                return result;
            } catch (NoSuchMethodException e) {
                // A field without a public getter is recorded but skipped; the loop goes on and
                // the method can still return true.
                lastError = new ReflectionHintError(this, e,"dumpModelFieldsToLog(5)");
            }
        }
        result = true;
        return result;
    }

    /**
     * Writes values of all model fields to the given writer and closes it
     * @return
     * true if all fields were written and the writer was closed; false otherwise
     */
    public boolean dumpModelFileToFile(BufferedWriter writeTo) {
        // Fields come from a HashSet, so the order in which they are written is unspecified.
        boolean out = false;
        Iterator<String> fieldsIterator = getModelFields().iterator();
        try {
            while (fieldsIterator.hasNext()) {
                String name = fieldsIterator.next();
                String whatToWrite = null;
                try {
                    StringBuilder builderKey = new StringBuilder();
                    builderKey.append(Character.toUpperCase(name.charAt(0)))
                            .append(name.substring(1));
                    Method getterMethod = this.getClass().getMethod("get" + builderKey);
                    try {
                        whatToWrite =  "[" + this.getClass().getCanonicalName() + "] Field: " + name + " ; Value: " + getterMethod.invoke(this);
                    } catch (IllegalArgumentException e) {
                        lastError = new ReflectionHintError(this, e,"dumpModelFileToFile(1)");
                        return false;
                    } catch (IllegalAccessException e) {
                        lastError = new ReflectionHintError(this, e,"dumpModelFileToFile(2)");
                        return false;
                    } catch (InvocationTargetException e) {
                        lastError = new ReflectionHintError(this, e,"dumpModelFileToFile(7)");
                        return false;
                    }
                } catch (SecurityException e) {
                    lastError = new ReflectionHintError(this, e,"dumpModelFileToFile(3)");
                    return false;
                } catch (NoSuchMethodException e) {
                    lastError = new ReflectionHintError(this, e,"dumpModelFileToFile(8)");
                    e.printStackTrace();
                    continue;
                }
                writeTo.write(whatToWrite);
                // Flushed after every entry, so entries written before a failure stay in the
                // output.
                writeTo.flush();
            }
            out = true;
        } catch (IOException e) {
            lastError = new ReflectionHintError(this, e,"dumpModelFileToFile(5)");
        } finally {
            try {
                // The writer is always closed, also on success, so callers must not write to it
                // afterwards; a failing close returns false and replaces lastError.
                writeTo.close();
            } catch (IOException e) {
                lastError = new ReflectionHintError(this, e,"dumpModelFileToFile(6)");
                return false;
            }
        }
        return out;
    }

    /**
     * Returns Reflection hint error, if occurred
     * @return
     * Reflection hint error
     */
    public ReflectionHintError getLastError() {
        return lastError;
    }
}
