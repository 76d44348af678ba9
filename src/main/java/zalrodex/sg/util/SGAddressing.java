package zalrodex.sg.util;

import net.minecraft.util.math.BlockPos;

/**
 * Gate addresses: seven symbols for the gate's chunk, then two for its dimension. Addresses are
 * written with the symbols A-Z and 0-9.
 */
public class SGAddressing {

    public static final String symbolChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final int numSymbols = symbolChars.length();
    public static final int numCoordSymbols = 7;
    public static final int numDimensionSymbols = 2;
    public static final int addressLength = numCoordSymbols + numDimensionSymbols;
    /** Chunk coordinates wrap at this size, so that x and z share the seven symbols. */
    static final long coordRange = 279936; // 36^3.5
    /**
     * 1296 values. Dimension -1 wraps to 1295, written 99, and dimension 0 is AA.
     */
    static final int dimensionRange = numSymbols * numSymbols;

    public static int charToSymbol(char c) {
        // Case is ignored, and a character outside the set gives -1.
        return symbolChars.indexOf(Character.toUpperCase(c));
    }

    public static char symbolToChar(int i) {
        return symbolChars.charAt(i);
    }

    /** The address of a gate at pos in the given dimension. */
    public static String addressForLocation(int dimension, BlockPos pos) {
        // Blocks become chunks by a shift, which floors: block x -1 is chunk -1, which wraps to
        // 279935.
        long x = Math.floorMod(pos.func_177958_n() >> 4, coordRange);
        long z = Math.floorMod(pos.func_177952_p() >> 4, coordRange);
        // x * 279936 + z stays below 279936 squared = 36^7, so seven symbols always suffice.
        return encode(x * coordRange + z, numCoordSymbols)
            + encode(Math.floorMod(dimension, dimensionRange), numDimensionSymbols);
    }

    private static String encode(long value, int length) {
        char[] chars = new char[length];
        // Most significant symbol first; anything beyond length symbols is dropped.
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = symbolToChar((int) (value % numSymbols));
            value /= numSymbols;
        }
        return new String(chars);
    }

    /** Whether two addresses lie in different dimensions. */
    public static boolean inOtherDimension(String address, String from) {
        // False when either address isn't nine symbols long, or when from is null.
        return address.length() == addressLength && from != null && from.length() == addressLength
            && !address.substring(numCoordSymbols).equals(from.substring(numCoordSymbols));
    }

    /** The address in groups of four, three and two symbols: ABCD-EFG-HI. */
    public static String formatAddress(String address, String sep1, String sep2) {
        if (address == null)
            return "";
        StringBuilder s = new StringBuilder();
        // A shorter address gets only the separators its length reaches.
        for (int i = 0; i < address.length(); i++) {
            if (i == 4)
                s.append(sep1);
            else if (i == numCoordSymbols)
                s.append(sep2);
            s.append(address.charAt(i));
        }
        return s.toString();
    }
}
