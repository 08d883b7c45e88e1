package com.valdano.guardian.sdk.data;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's decoder runtime
 * (it is one of the interpreter frames that RootBeerDG runs its hidden programs on).
 * State is plain fields; step throws, because hidden strings are not decoded
 * and hidden programs are not run here.
 */
public class StrDefault {
    public int mode;
    public int result;
    public Object text;
    public Object value;
    private final Object target;
    private final Object argument;

    public StrDefault(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    public StrDefault(Object target) {
        this(target, null);
    }

    public int step(int opcode) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
