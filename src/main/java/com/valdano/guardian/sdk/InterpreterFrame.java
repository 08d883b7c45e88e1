package com.valdano.guardian.sdk;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (the interpreter frame that Guardian runs the hidden program of getGuardianContextStr$default on).
 * State is plain fields; execute throws, because hidden strings are not decoded and hidden programs
 * are not run here.
 */
public class InterpreterFrame {
    public int intArgument;
    public int intResult;
    public Object objectArgument;
    public Object objectResult;
    private final Object[] arguments;

    public InterpreterFrame(Object guardian, Object context, int forceUpdate, Object continuation, int mask, Object handler) {
        this.arguments = new Object[]{guardian, context, forceUpdate, continuation, mask, handler};
    }

    public int execute(int opcode) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
