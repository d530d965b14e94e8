// Stand-in for the analytics SDK's event logger (not served): drops every event.
package unnamed;

public class db {
    public static void c(String event) {
    }
}
