package adib.naghashi.ziba;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
