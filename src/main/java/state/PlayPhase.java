package state;

public enum PlayPhase {
    INTRO,
    ITERATE_RHYMES,
    OUTRO
}
