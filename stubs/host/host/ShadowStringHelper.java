package host;

import android.content.res.AssetManager;

import com.syvanex.indianrailways.apiModel.ExtractCallback;
import com.syvanex.indianrailways.apiModel.StringHelper;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stands in for the app's missing native library native-lib (the natives of StringHelper that the app calls).
 * The service URL, key, salt and testimony are settings: the system properties railapi.url, railapi.key,
 * railapi.salt and railapi.testimony, which the start class and the tests set for the replacement server.
 * The extract natives unpack the one file of a 7z archive (the timetable chunks ladoo1..3) with commons-compress.
 */
@Implements(StringHelper.class)
public class ShadowStringHelper {

    @Implementation
    public String getServiceUrl() {
        return System.getProperty("railapi.url");
    }

    @Implementation
    public String key() {
        return System.getProperty("railapi.key");
    }

    @Implementation
    public String salt() {
        return System.getProperty("railapi.salt");
    }

    @Implementation
    public String testimony() {
        return System.getProperty("railapi.testimony");
    }

    @Implementation
    public byte[] nExtractStringFromAsset(AssetManager assetManager, String assetPathName, ExtractCallback extractCallback, long bufferSize) {
        try (InputStream in = assetManager.open(assetPathName)) {
            ByteArrayOutputStream archive = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                archive.write(buffer, 0, n);
            }
            return extract(archive.toByteArray(), extractCallback, bufferSize);
        } catch (Exception e) {
            extractCallback.onError(1, String.valueOf(e));
            return null;
        }
    }

    @Implementation
    public byte[] nExtractStringFromFile(String from, ExtractCallback extractCallback, long bufferSize) {
        try {
            return extract(Files.readAllBytes(Paths.get(from)), extractCallback, bufferSize);
        } catch (Exception e) {
            extractCallback.onError(1, String.valueOf(e));
            return null;
        }
    }

    /** Returns the content of the archive's first file; null (after onError) when the archive holds none. */
    private static byte[] extract(byte[] archive, ExtractCallback callback, long bufferSize) throws Exception {
        callback.onStart();
        try (SevenZFile file = SevenZFile.builder().setSeekableByteChannel(new SeekableInMemoryByteChannel(archive)).get()) {
            int count = 0;
            for (SevenZArchiveEntry entry : file.getEntries()) {
                if (!entry.isDirectory()) count++;
            }
            callback.onGetFileNum(count);
            for (SevenZArchiveEntry entry = file.getNextEntry(); entry != null; entry = file.getNextEntry()) {
                if (entry.isDirectory()) continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(entry.getSize(), bufferSize));
                byte[] buffer = new byte[(int) Math.min(8192, bufferSize)];
                for (int n; (n = file.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    callback.onProgress(entry.getName(), out.size());
                }
                callback.onSucceed();
                return out.toByteArray();
            }
        }
        callback.onError(2, "no file in archive");
        return null;
    }
}
