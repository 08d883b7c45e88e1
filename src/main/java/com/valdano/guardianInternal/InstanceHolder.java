package com.valdano.guardianInternal;

/**
 * Stand-in that decodes nothing: the first commit lacks this class of the guard's runtime (the
 * holder whose instance Guardian.getInstance pushes on its hidden program). Plain fields only;
 * nothing assigns the instance here.
 */
public class InstanceHolder {
    public static Object instance;
}
