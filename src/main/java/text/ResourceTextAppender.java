package text;

import android.content.res.Resources;

/**
 * Appends a string resource and a separator to a builder (RefundAdapter's "₹ " before an amount).
 */
public final class ResourceTextAppender {
    public static void appendResourceString(Resources resources, int id, StringBuilder builder, String separator) {
        builder.append(resources.getString(id)).append(separator);
    }
}
