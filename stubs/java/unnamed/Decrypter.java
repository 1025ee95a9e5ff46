// Stand-in that decodes nothing: the strings it would decode are the library's hidden ones, which
// this project does not decode. Every call throws DecryptionException.
package unnamed;

/**
 * Would decode the session's hidden strings; here it refuses every input.
 */
public final class Decrypter {
    public byte[] decrypt(byte[] key, String data) throws DecryptionException {
        throw new DecryptionException();
    }

    /**
     * The data could not be decoded.
     */
    public static final class DecryptionException extends Exception {
    }
}
