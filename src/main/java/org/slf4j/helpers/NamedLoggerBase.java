/*
 * Gives the Logger implementations that extend it a stored name and a serialization hook. The name
 * field is the only state, and it is serialized with the object. On deserialization, readResolve
 * swaps the copy that was read for whatever LoggerFactory.getLogger returns for that name, so the
 * restored object is the logger the current binding provides. Every level check and logging method
 * of Logger is redeclared abstract, so subclasses must implement all of them and this class adds
 * no behavior to them.
 */
package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * A common super class serving as base class for all different implementations 
 * of the {@link org.slf4j.Logger} interface.
 */
abstract class NamedLoggerBase implements Logger, Serializable {

    /**
     * Serial version UID used by the Serializable interface.
     */
    private static final long serialVersionUID = 7535258609338176893L;
    
    /**
     * Nothing in this class assigns it, so subclasses must set it. It is the key that readResolve
     * uses to look the logger up again.
     */
    protected String name;
    
    /**
     * Return the name of this <code>Logger</code> instance.
     * 
     * @return name of this logger instance
     */
    public String getName() {
        return name;
    }

    /**
     * Read resolve for deserialization. Attempts to resolve to the same logger.
     * @return logger instance
     * @throws ObjectStreamException not thrown
     */
    protected Object readResolve() throws ObjectStreamException {
        // Java serialization calls readResolve after reading the object and hands its result to
        // the caller instead. As a result, loggers read back with the same name all resolve to the
        // factory's logger for that name.
        return LoggerFactory.getLogger(this.getName());
    }

    /**
     * Trace level check and messages. Under Logger's contract, Marker overloads carry a marker
     * that implementations may use for filtering or tagging, format forms fill {} placeholders
     * with the arguments in order, and Throwable forms log that exception with the message.
     */
    public abstract boolean isTraceEnabled();

    public abstract boolean isTraceEnabled(Marker marker);

    public abstract void trace(String msg);

    public abstract void trace(String format, Object arg);

    public abstract void trace(String format, Object arg1, Object arg2);

    public abstract void trace(String msg, Throwable t);

    public abstract void trace(Marker marker, String msg);

    public abstract void trace(Marker marker, String format, Object arg);

    public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

    public abstract void trace(Marker marker, String msg, Throwable t);

  
    /**
     * The same overload set as trace, for the debug level.
     */
    public abstract boolean isDebugEnabled();

    public abstract boolean isDebugEnabled(Marker marker);

    public abstract void debug(String msg);

    public abstract void debug(String format, Object arg);

    public abstract void debug(String format, Object arg1, Object arg2);

    public abstract void debug(String msg, Throwable t);

    public abstract void debug(Marker marker, String msg);

    public abstract void debug(Marker marker, String format, Object arg);

    public abstract void debug(Marker marker, String format, Object arg1, Object arg2);
    
    public abstract void debug(Marker marker, String msg, Throwable t);

    /**
     * The same overload set as trace, for the info level.
     */
    public abstract boolean isInfoEnabled();

    public abstract boolean isInfoEnabled(Marker marker);

    public abstract void info(String msg);

    public abstract void info(String format, Object arg);

    public abstract void info(String format, Object arg1, Object arg2);

    public abstract void info(String msg, Throwable t);

    public abstract void info(Marker marker, String msg);

    public abstract void info(Marker marker, String format, Object arg);

    public abstract void info(Marker marker, String format, Object arg1, Object arg2);

    public abstract void info(Marker marker, String msg, Throwable t);
 
    /**
     * The same overload set as trace, for the warn level.
     */
    public abstract boolean isWarnEnabled();

    public abstract boolean isWarnEnabled(Marker marker);

    public abstract void warn(String msg);

    public abstract void warn(String format, Object arg);

    public abstract void warn(String format, Object arg1, Object arg2);

    public abstract void warn(String msg, Throwable t);

    public abstract void warn(Marker marker, String msg);

    public abstract void warn(Marker marker, String format, Object arg);

    public abstract void warn(Marker marker, String format, Object arg1, Object arg2);

    public abstract void warn(Marker marker, String msg, Throwable t);

  
    /**
     * The same overload set as trace, for the error level.
     */
    public abstract boolean isErrorEnabled();

    public abstract boolean isErrorEnabled(Marker marker);

    public abstract void error(String msg);

    public abstract void error(String format, Object arg);

    public abstract void error(String format, Object arg1, Object arg2);

    public abstract void error(String msg, Throwable t);

    public abstract void error(Marker marker, String msg);

    public abstract void error(Marker marker, String format, Object arg);

    public abstract void error(Marker marker, String format, Object arg1, Object arg2);

    public abstract void error(Marker marker, String msg, Throwable t);


    /**
     * Varargs forms for three or more arguments, with and without a Marker. Under Logger's
     * contract, a Throwable passed as the last argument is logged as the exception rather than
     * used to fill a placeholder.
     */
    public abstract void debug(String format, Object... arguments);

    public abstract void error(String format, Object... arguments);
    
    public abstract void info(String format, Object... arguments);
    
    public abstract void trace(String format, Object... arguments);
    
    public abstract void warn(String format, Object... arguments);
    
    public abstract void debug(Marker marker, String format, Object... arguments);
    
    public abstract void error(Marker marker, String format, Object... arguments);

    public abstract void info(Marker marker, String format, Object... arguments);
    
    public abstract void trace(Marker marker, String format, Object... arguments);
    
    public abstract void warn(Marker marker, String format, Object... arguments);
}
