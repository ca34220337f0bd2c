package app.live;

import org.apache.commons.codec.language.Soundex;

/**
 * The letter codes of American Soundex (commons-codec's US English mapping), read one letter at a
 * time by TrainHelperUtils.soundex.
 */
public class SoundexEncoder {
    /**
     * H and W are passed over without separating equal codes, as American Soundex has it.
     */
    public final boolean skipHW = true;

    /**
     * The code of an upper-case letter A to Z.
     */
    public char encodeChar(char letter) {
        return Soundex.US_ENGLISH_MAPPING_STRING.charAt(letter - 'A');
    }
}
