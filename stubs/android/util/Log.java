/*
 * Stand-in for the Android platform's log (android.util.Log) of the device that runs this
 * servlet container: each call prints one line.
 */
package android.util;

public final class Log {

    private Log() {
    }

    private static int print(String level, String tag, String msg) {
        System.out.println(level + "/" + tag + ": " + msg);
        return 0;
    }

    public static int d(String tag, String msg) {
        return print("D", tag, msg);
    }

    public static int i(String tag, String msg) {
        return print("I", tag, msg);
    }

    public static int e(String tag, String msg) {
        return print("E", tag, msg);
    }
}
