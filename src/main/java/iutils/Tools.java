/*
 * Returns Futil.getSaveString unchanged, exposing it through this class.
 */
package iutils;

public class Tools {
    public static String getSaveString() {
        return Futil.getSaveString();
    }
}
