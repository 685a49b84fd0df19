package x9;

/** Marker type of RandomBase.Default's constructor. */
public final class g_2 {
}
