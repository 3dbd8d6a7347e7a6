package common;

public final class StringHelper {
    private StringHelper() {}

    /** Joins the two: "10.0.0" and ".%d" give "10.0.0.%d". */
    public static String format(String prefix, String suffix) {
        return prefix + suffix;
    }
}
