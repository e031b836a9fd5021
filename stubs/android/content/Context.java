/*
 * Stand-in for the Android platform's Context of the device that runs this servlet container:
 * an empty type; the device stand-ins in stubs/ accept null for it.
 */
package android.content;

public class Context {
}
