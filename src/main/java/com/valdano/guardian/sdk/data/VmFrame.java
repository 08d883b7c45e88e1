package com.valdano.guardian.sdk.data;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (it is one of the interpreter frames that RootBeerDG runs its hidden programs on).
 * State is plain fields; execute throws, because hidden strings are not decoded
 * and hidden programs are not run here.
 */
public class VmFrame {
    public int intArg;
    public int intOperand;
    public int intResult;
    public Object objectArg;
    public Object objectOperand;
    public Object objectResult;
    private final Object target;
    private final Object argument;

    public VmFrame(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    public VmFrame(Object target) {
        this(target, null);
    }

    public int execute(int opcode) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
