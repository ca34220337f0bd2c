/*
 * Groups small stateless helpers: a resource destroyer, a cipher factory, a parser that turns a
 * serialized ChaCha20-Poly1305 key proto into a key object, and static index, argument, state and
 * stream-read checks. CryptoHelpers has no instance fields, so its three instances act alike. The
 * indexed handler, listener, consumer and supplier fields are built with fixed integer arguments
 * that only those classes interpret.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzcc;
import com.google.android.gms.internal.ads.zzgul;

import app.client.RegistryHandle;

import java.io.EOFException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class CryptoHelpers implements ResourceHandler, KeyDeserializer, CipherProvider, RegistrySource {
   public static final CryptoHelpers INSTANCE = new CryptoHelpers();
   public static final IndexedHandler HANDLER = new IndexedHandler(1);
   public static final IndexedListener LISTENER = new IndexedListener(3);
   public static final CryptoHelpers SHARED_INSTANCE = new CryptoHelpers();
   public static final IndexedConsumer CONSUMER = new IndexedConsumer(3);
   public static final IndexedSupplier SUPPLIER = new IndexedSupplier(3);
   public static final CryptoHelpers COMMON_INSTANCE = new CryptoHelpers();

   /**
    * Assumes the resource is a DestroyableResource; any other type fails with ClassCastException.
    */
   @Override
   public void destroy(Object resource) {
      ((DestroyableResource)resource).destroy();
   }

   @Override
   public Object getCipher(String transformation, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
      Cipher cipher;
      // A null provider uses the default JCA provider lookup; otherwise only the given provider is
      // asked for the transformation.
      if (provider == null) {
         cipher = Cipher.getInstance(transformation);
      } else {
         cipher = Cipher.getInstance(transformation, provider);
      }

      return cipher;
   }

   /**
    * Checks the type URL first, then parses the proto. A proto parse failure breaks out of the
    * labelled block into the generic parsing error, while a parsed key whose version is not 0 gets
    * its own message.
    */
   @Override
   public ParsedKey getPrimitive(KeySerialization serialization, KeyAccess access) throws GeneralSecurityException {
      ProtoKeyParser parser = ChaChaSerialization.PARSER;
      if (((SerializedProtoKey)serialization).typeUrl.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
         ChaChaKeyProto keyProto;
         parse: {
            try {
               keyProto = ChaChaKeyProto.parseFrom(((SerializedProtoKey)serialization).value, ProtoRegistry.EMPTY);
            } catch (zzgul e) {
               break parse;
            }

            if (keyProto.getVersion() == 0) {
               PrefixKind prefixKind = ((SerializedProtoKey)serialization).prefixKind;
               ChaChaVariant variant;
               // Maps the prefix kind's ordinal: 1 gives TAGGED, 2 and 4 give COMPAT_TAGGED, and 3
               // gives UNTAGGED. Ordinal 0 or any other value throws, and the message reports the
               // kind's number, not its ordinal.
               int ordinal = prefixKind.ordinal();
               if (ordinal != 1) {
                  if (ordinal != 2) {
                     if (ordinal != 3) {
                        if (ordinal != 4) {
                           StringBuilder message = new StringBuilder("Unable to parse OutputPrefixType: ");
                           message.append(prefixKind.getNumber());
                           throw new GeneralSecurityException(message.toString());
                        }

                        variant = ChaChaVariant.COMPAT_TAGGED;
                     } else {
                        variant = ChaChaVariant.UNTAGGED;
                     }
                  } else {
                     variant = ChaChaVariant.COMPAT_TAGGED;
                  }
               } else {
                  variant = ChaChaVariant.TAGGED;
               }

               // The key bytes are copied into KeyMaterial, and the serialization's id requirement
               // is passed on unchanged.
               return ChaChaKey.create(
                  variant,
                  KeyMaterial.copyOf(keyProto.getKeyValue().toByteArray()),
                  ((SerializedProtoKey)serialization).idRequirement
               );
            }

            throw new GeneralSecurityException("Only version 0 keys are accepted");
         }

         throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
      } else {
         // A wrong type URL is treated as a caller error, so it throws IllegalArgumentException
         // rather than GeneralSecurityException.
         StringBuilder message = new StringBuilder("Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseKey");
         throw new IllegalArgumentException(message.toString());
      }
   }

   /**
    * Returns null, so callers get no registry handle from this source.
    */
   @Override
   public RegistryHandle getRegistry() {
      return null;
   }

   /**
    * Returns the index unchanged when 0 <= index < size. For example, size 3 accepts 0 to 2 and
    * rejects 3, and size 0 rejects every index.
    */
   public static int checkIndex(int index, int size) {
      if (index >= 0 && index < size) {
         return index;
      } else {
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * Calls peekAtMost until length bytes are gathered or it returns -1, and returns the count
    * actually gathered, which can be less than length. For example, with length 10, a read of 6
    * and then -1 returns 6.
    */
   public static int readFully(DataReader reader, byte[] buffer, int offset, int length) {
      int total = 0;

      while(total < length) {
         int read = reader.peekAtMost(buffer, offset + total, length - total);
         if (read == -1) {
            break;
         }

         total += read;
      }

      return total;
   }

   /**
    * A non-null value comes back as is; null raises IllegalStateException, not
    * NullPointerException.
    */
   public static Object requireNonNull(@Nullable Object value) {
      if (value != null) {
         return value;
      } else {
         throw new IllegalStateException();
      }
   }

   /**
    * When the condition is false, throws the zzcc built by zzcc.a from the message with a null
    * second argument.
    */
   public static void checkOrFail(boolean condition, @Nullable String message) throws zzcc {
      if (!condition) {
         throw zzcc.a(message, null);
      }
   }

   /**
    * Rejects both null and the empty string, because TextUtils.isEmpty treats them alike.
    */
   public static String requireNotEmpty(@Nullable String value) {
      if (!TextUtils.isEmpty(value)) {
         return value;
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Reads into the buffer from offset 0. An EOFException becomes false only when allowEndOfInput
    * is set; otherwise it is rethrown.
    */
   public static boolean readOptional(DataReader reader, byte[] buffer, int length, boolean allowEndOfInput) throws EOFException {
      try {
         boolean result = reader.readOptionalFixed(buffer, 0, length, allowEndOfInput);
         return result;
      } catch (EOFException e) {
         if (allowEndOfInput) {
            return false;
         } else {
            throw e;
         }
      }
   }

   public static void checkArgument(boolean condition) {
      if (!condition) {
         throw new IllegalArgumentException();
      }
   }

   /**
    * The message is cast to String, so it must be a String or null.
    */
   public static void checkArgumentMessage(boolean condition, Object message) {
      if (!condition) {
         throw new IllegalArgumentException((String)message);
      }
   }

   public static void checkState(boolean condition) {
      if (!condition) {
         throw new IllegalStateException();
      }
   }
}
