package app.core;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

/**
 * Gives a cipher for a transformation, from the given provider or the default lookup.
 */
public interface CipherProvider {
    Object getCipher(String transformation, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
