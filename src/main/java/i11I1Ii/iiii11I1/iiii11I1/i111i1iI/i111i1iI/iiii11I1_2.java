/*
 * Builds a String from the given bytes with the default platform charset.
 */
package i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI;

public class iiii11I1_2 {
    public static String i111i1iI(byte[] data, int key) {
        return new String(data);
    }
}
