/*
 * The private constructor leaves of() as the only factory, and getRef returns the same
 * SurfaceTarget reference that was passed in.
 */
package app.util.holder;

import app.player.bass.SurfaceTarget;

/**
 * Immutable wrapper around a {@link SurfaceTarget}.
 */
public class RefHolder {
    private final SurfaceTarget ref;

    private RefHolder(SurfaceTarget ref) {
        this.ref = ref;
    }

    public static RefHolder of(SurfaceTarget ref) {
        return new RefHolder(ref);
    }

    public SurfaceTarget getRef() {
        return ref;
    }
}
