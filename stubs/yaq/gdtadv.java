/*
 * Stand-in for the native method bridge of the ad plug-in: crypto calls with one byte[] answer it unchanged, other calls answer null/false/0 (outside code that can't be had).
 */
package yaq;

public class gdtadv {
    public static Object getobjresult(int id, int kind, Object... args) {
        return args != null && args.length == 1 && args[0] instanceof byte[] ? args[0] : null;
    }

    public static void getVresult(int id, int kind, Object... args) { }
    public static boolean getZresult(int id, int kind, Object... args) { return false; }
    public static int getIresult(int id, int kind, Object... args) { return 0; }
}
