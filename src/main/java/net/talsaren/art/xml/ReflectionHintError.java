package net.talsaren.art.xml;

import android.util.Log;

/**
 *
 * Chainable hint about an error that occurred during reflective access to a model.
 */

public class ReflectionHintError {

    private final Class _whereOccured;
    private final Exception _e;
    private final String _invokedMethodName;
    private final ReflectionHintError _childError;

    /**
     *
     * @param whereOccured
     * current "container level", releated to object content; Can't be null, if occurred
     * @param e
     * exception that caused this error
     * @param invokedMethodName
     * tag of the method in which the error occurred
     */
    public ReflectionHintError(Object whereOccured, Exception e, String invokedMethodName) {
        // Throws NullPointerException if whereOccured is null; only its class is kept, not the
        // object itself.
        _whereOccured = whereOccured.getClass();
        _e = e;
        _invokedMethodName = invokedMethodName;
        _childError = null;
        // Each node logs itself when constructed, so a chain of n nodes writes n log lines.
        logToAndroidLog();
    }

    /**
     *
     * @param whereOccured
     * current "container level", releated to object content; Can't be null, if occurred
     * @param childError
     * "deep" level is next error or null, if that one occurred
     */

    public ReflectionHintError(Object whereOccured, ReflectionHintError childError) {
        // Wraps a deeper hint; getCausedException and getLastMethodTag return null on this node.
        _whereOccured = whereOccured.getClass();
        _e = null;
        _childError = childError;
        _invokedMethodName = null;

        logToAndroidLog();
    }

    /**
     * Returns the class of the object in which the error occurred
     * @return
     * The class of the current error node
     */
    public Class getCurrentErrorNodeClass() {
        return _whereOccured;
    }

    /**
     * Check if container has deeper, more detailed level error
     * @return
     * True, if no exception is set in this container
     */
    public boolean hasNextError() {
        // Decided by the exception alone: a node built with the container constructor always
        // reports true, whether or not its child is null.
        return _e == null;
    }

    /**
     * Returns caused exception
     * @return
     * Exception (if it's deepest level error);
     * Null, if this is a container
     */
    public final Exception getCausedException() {
        return _e;
    }

    /**
     * Returns next error container
     * @return
     * Next error container;
     * Null, if this is the deepest level error
     */
    public final ReflectionHintError getNextError() {
        return _childError;
    }

    /**
     * Gets a method which by invoking that error message has been generated
     * @return
     * Method name
     */
    public final String getLastMethodTag() {
        return _invokedMethodName;
    }

    /**
     * Logs some info to android log
     */
    private void logToAndroidLog() {
        // The else branch runs only when _e is set, so its message can be read here.
        if (hasNextError()) {
            //for case, when this hint is containers
            Log.e(_whereOccured.getCanonicalName(), "Container <Just skip me>");
        } else {
            //for case, when this hint is exception (end of error messages' chain)
            Log.e(_whereOccured.getCanonicalName(), "Error at " + _invokedMethodName + "; Exception message: " + _e.getMessage());
        }
    }
}
