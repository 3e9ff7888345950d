package jp.selletro.tbt.android.sho;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
